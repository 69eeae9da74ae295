/*
 * Process-wide singleton that becomes the default uncaught-exception handler once init runs. Each
 * uncaught exception's stack trace is appended to crash.log in the context's files directory and
 * then passed on to the handler that was installed before. That way the earlier crash handling
 * still follows the logging.
 */
package com.torririo.android.utils;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * 全局异常处理: 把异常写入 files/crash.log, 再交给原来的处理器
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final CrashHandler INSTANCE = new CrashHandler();

    private Context context;
    /**
     * Stays null when no default handler existed, so logging is then the only action.
     */
    private Thread.UncaughtExceptionHandler previous;

    public static CrashHandler getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        // Replaced on every init, even when the handler is already installed, so crash.log goes to
        // the latest context's files directory.
        this.context = context;
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        // 再次初始化时(新的Application)不把自己当作原处理器
        if (current != this) {
            previous = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The true flag opens the file in append mode, so each crash adds a trace rather than
        // overwriting the last one.
        try (PrintWriter writer = new PrintWriter(new FileWriter(new File(context.getFilesDir(), "crash.log"), true))) {
            ex.printStackTrace(writer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}

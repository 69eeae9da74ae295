package com.torririo.android.utils;

import android.util.Log;

/**
 * 日志, 可全局关闭
 */
public class L {

    private static boolean writeLogs = true;

    public static void writeLogs(boolean write) {
        writeLogs = write;
    }

    public static void i(String tag, String msg) {
        if (writeLogs) {
            Log.i(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (writeLogs) {
            Log.e(tag, msg);
        }
    }
}

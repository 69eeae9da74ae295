/*
 * Application subclass that stores itself in a static field when created, so getContext can hand
 * out a Context from code without one. After that it installs the crash handler, turns off logging
 * for both log utilities and sets up the image loader.
 */
package com.torririo.android.partyschool;

import android.app.Application;
import android.content.Context;

import com.torririo.android.utils.CrashHandler;
import com.torririo.android.utils.DisplayImageUtils;
import com.torririo.android.utils.L;

public class MyApplication extends Application {

    private static MyApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return instance;
    }

    /**
     * 全局关闭打印日志
     */
    private void disableLogs() {
        DisplayImageUtils.writeLogs(false);
        L.writeLogs(false);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        //初始化全局异常Crash处理器
        CrashHandler.getInstance().init(getApplicationContext());
        disableLogs();
        DisplayImageUtils.initImageLoader();
    }
}

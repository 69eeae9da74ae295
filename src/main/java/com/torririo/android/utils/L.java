/*
 * Keeps a process-wide flag, on by default, that writeLogs sets; the field is package-private.
 */
package com.torririo.android.utils;

/**
 * 日志, 可全局关闭
 */
public class L {

    static boolean writeLogs = true;

    public static void writeLogs(boolean write) {
        writeLogs = write;
    }
}

/*
 * Tells empty strings apart from whitespace-only ones: "  " gives isNull false but isNullTrim
 * true.
 */
package com.torririo.android.utils;

/**
 * 字符串工具
 */
public class StrUtils {

    /** null 或空串 */
    public static boolean isNull(String str) {
        return str == null || str.length() == 0;
    }

    /** null 或只有空白 */
    public static boolean isNullTrim(String str) {
        return str == null || str.trim().length() == 0;
    }
}

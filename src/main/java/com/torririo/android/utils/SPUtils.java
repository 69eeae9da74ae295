/*
 * Reads and writes the app-private preferences file named "user". Writes go through commit, which
 * saves synchronously.
 */
package com.torririo.android.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.torririo.android.partyschool.MyApplication;

/**
 * 应用的 SharedPreferences
 */
public class SPUtils {

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences("user", Context.MODE_PRIVATE);
    }

    /**
     * 功能: 读取保存的值, 没有时返回 defaultValue<br/>
     */
    public static Object getUSP(String key, Object defaultValue) {
        // Returns the stored object with its saved type. Since putUSP always stores strings,
        // putUSP("n", 5) followed by getUSP("n", 0) returns "5", not the Integer 5.
        Object value = sp(MyApplication.getContext()).getAll().get(key);
        return value != null ? value : defaultValue;
    }

    /**
     * 功能: 按字符串保存(null 删除)<br/>
     */
    public static void putUSP(String key, Object value) {
        // An Editor given a null string removes the key, so a null value deletes it.
        sp(MyApplication.getContext()).edit().putString(key, value == null ? null : value.toString()).commit();
    }

    public static void removeUSP(Context context, String key) {
        sp(context).edit().remove(key).commit();
    }
}

/*
 * Keeps the logged-in user's id in shared preferences under "user_id", with a static in-memory
 * copy that getUserId fills on demand. setUserId and logout both drop that copy, so the next read
 * goes back to preferences. A user counts as logged in when the id is not blank.
 */
package com.torririo.android.partyschool;

import com.torririo.android.partyschool.db.DatabaseHelper;
import com.torririo.android.partyschool.model.User;
import com.torririo.android.utils.SPUtils;
import com.torririo.android.utils.StrUtils;

/**
 * 描述：用户会话管理器
 *
 *
 * 用法：
 *   UserSession.getUserId()     - 获取当前登录用户ID
 *   UserSession.setUserId(id)   - 设置用户ID
 *   UserSession.isLoggedIn()    - 判断是否已登录
 *   UserSession.logout()        - 退出登录时清除
 */
public class UserSession {

    /** 会话级缓存，避免每次 getUserId() 都从 SharedPreferences 读取 */
    private static String cachedUserId;

    public static boolean forceRefresh = false;

    public static String getUserId() {
        // A blank cached value counts as missing, so while the stored id is blank, preferences are
        // read again on every call.
        if (StrUtils.isNullTrim(cachedUserId)) {
            cachedUserId = (String) SPUtils.getUSP("user_id", "");
        }
        return cachedUserId;
    }

    public static void setUserId(String id) {
        // Clearing the copy instead of assigning id means the cache only ever holds what
        // preferences returned.
        cachedUserId = null;  // 清除缓存
        SPUtils.putUSP("user_id", id);
    }

    public static boolean isLoggedIn() {
        return !StrUtils.isNullTrim(getUserId());
    }

    public static void logout() {
        // Cached User rows are deleted from the local database before the stored id is removed.
        DatabaseHelper.deleteCatcheData(User.class);
        SPUtils.removeUSP(MyApplication.getContext(), "user_id");
        cachedUserId = null;
    }
}

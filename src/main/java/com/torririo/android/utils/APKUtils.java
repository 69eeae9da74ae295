/*
 * Reads this app's versionCode through MyApplication's context and returns 0 when the package
 * lookup throws NameNotFoundException.
 */
package com.torririo.android.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.torririo.android.partyschool.MyApplication;

/**
 * 应用信息
 */
public class APKUtils {

    /**
     * 功能: 当前版本号, 取不到时为 0<br/>
     */
    public static int getVersionCode() {
        Context context = MyApplication.getContext();
        try {
            // Flags 0 asks for the basic PackageInfo, which already carries versionCode.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return 0;
        }
    }
}

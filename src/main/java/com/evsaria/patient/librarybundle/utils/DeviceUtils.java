/*
 * Reads the installed app's version name and code through PackageManager, using the application
 * context stored by init. init must be called first. A failed lookup gives an empty name or code
 * 0.
 */
package com.evsaria.patient.librarybundle.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 设备与应用信息
 */
public class DeviceUtils {
    private static Context mContext;

    public static void init(Context context) {
        mContext = context.getApplicationContext();
    }

    private static PackageInfo getPackageInfo() {
        try {
            return mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getVersionName() {
        PackageInfo info = getPackageInfo();
        return info == null ? "" : info.versionName;
    }

    public static int getVersionCode() {
        PackageInfo info = getPackageInfo();
        // CustomUpdateParser compares this code with the server's. On failure it is 0, so any
        // positive server code looks newer.
        return info == null ? 0 : info.versionCode;
    }
}

/*
 * Thin wrappers around Context and PackageManager. The version name and code both go through one
 * private lookup that turns an unknown package into null. Each public getter maps that null to a
 * default value instead of throwing.
 */
package com.solnetro.doctor.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * 应用信息工具：启动页面的 Intent，以及从 PackageManager 读取的版本名、版本号和包名。
 */
public class AppUtil {

    private AppUtil() {
    }

    /**
     * 生成打开指定页面的 Intent
     */
    public static Intent createActivityIntent(Context context, Class<?> cls) {
        // Returns an explicit intent for cls. The caller starts it and adds any flags it needs.
        return new Intent(context, cls);
    }

    /**
     * 当前应用的版本名，取不到时返回 ""
     */
    public static String getVersionName(Context context) {
        return getApkVersionName(context, context.getPackageName());
    }

    /**
     * 当前应用的版本号，取不到时返回 0
     */
    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context, context.getPackageName());
        return info == null ? 0 : info.versionCode;
    }

    /**
     * 当前应用的包名
     */
    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * 已安装的某个包的版本名，未安装或没有版本名时返回 ""
     */
    public static String getApkVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        if (info == null || info.versionName == null) {
            return "";
        }
        return info.versionName;
    }

    private static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            // Flags 0 asks for only the basic PackageInfo. NameNotFoundException is printed and
            // turned into null, which the public getters replace with "" or 0.
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }
}

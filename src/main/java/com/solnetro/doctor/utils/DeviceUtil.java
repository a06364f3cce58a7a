/*
 * Reads the device model, the system release string and the Android ID. The only processing is a
 * null guard on the ID.
 */
package com.solnetro.doctor.utils;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * 设备信息：机型、设备标识（Android ID）、系统版本，随每个请求发给服务器。
 */
public class DeviceUtil {

    private DeviceUtil() {
    }

    /**
     * 机型，例如 "MI 8"
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 设备标识：Settings.Secure 的 Android ID，取不到时为 ""
     */
    public static String getDeviceToken(Context context) {
        if (context == null) {
            return "";
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null context and a missing Android ID both come back as "", so this method never
        // returns null.
        return androidId == null ? "" : androidId;
    }

    /**
     * 系统版本，例如 "9"
     */
    public static String getDeviceSystemVersion() {
        return Build.VERSION.RELEASE;
    }
}

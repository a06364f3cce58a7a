/*
 * Maps the system's active network to one of three int codes by asking ConnectivityManager, and
 * reports -1 for every case where no usable connection can be read.
 */
package com.solnetro.doctor.receiver;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 当前网络状态：-1 无网络，0 移动网络，1 WiFi。
 */
public class NoNetWorkNotice {

    /**
     * 没有网络
     */
    private static final int NETWORK_NONE = -1;
    /**
     * 移动网络
     */
    private static final int NETWORK_MOBILE = 0;
    /**
     * WiFi
     */
    private static final int NETWORK_WIFI = 1;

    /**
     * Private, so the class is used only through its static method.
     */
    private NoNetWorkNotice() {
    }

    /**
     * 当前网络状态；WiFi 以外的已连接网络都算作 0
     */
    public static int getNetWorkState(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager == null) {
            return NETWORK_NONE;
        }
        NetworkInfo info;
        // Reading the active network can throw SecurityException when the app lacks the
        // network-state permission; that case is reported as no network.
        try {
            info = manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return NETWORK_NONE;
        }
        // A network that exists but is not yet connected is also reported as -1.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        return NETWORK_MOBILE;
    }
}

/*
 * Turns connectivity-change broadcasts into calls to two abstract callbacks that a subclass
 * supplies. onReceive looks up the active network through the context given to the constructor,
 * logs its type, and posts message 0 when a network is available or 1 when none is. The Handler
 * then calls Net or NotNet on its own thread's message queue, so the callbacks run after onReceive
 * returns, not inside it.
 */
package com.solnetro.doctor.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;

import com.example.yzc.lytlibrary.logger.Logger;

/**
 * 写个广播接收者
 */
public abstract class NetWorkStateReceiver extends BroadcastReceiver {
    private Context mContext;
    private NetworkInfo netInfo;
    private ConnectivityManager mConnectivityManager;

    /**
     * @param mContext 用于获取网络服务的上下文
     */
    public NetWorkStateReceiver(Context mContext) {
        this.mContext = mContext;
    }

    public abstract void Net();

    public abstract void NotNet();


    @Override

    public void onReceive(Context context, Intent intent) {
        /**
         * 判断当前的网络状况
         */
        if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // The service is fetched from the context kept by the constructor, not from the
            // context argument of onReceive.
            mConnectivityManager = (ConnectivityManager)
                    mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            netInfo = mConnectivityManager.getActiveNetworkInfo();
            // A null result means there is no active network; it takes the else branch and sends
            // message 1.
            if (netInfo != null && netInfo.isAvailable()) {
                /**
                 * 当前网络是连接的
                 */
                if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    /**
                     *当前是wifi网络
                     */
                    Logger.v("system------------->当前网络是wiFI");
                } else if (netInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
                    /**
                     * 当前是有线网
                     */
                    Logger.v("system------------->当前网络是有线网络");
                } else {
                    if (netInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                        /**
                         * 当前是移动网络
                         */
                        Logger.v("system------------->当前网络是3g网络");

                    }
                }
                // Any available network sends 0, even a type other than wifi, ethernet or mobile,
                // which is only left unlogged.
                mHandler.sendEmptyMessage(0);
            } else {
                /**
                 * 没有网络连接
                 */
                mHandler.sendEmptyMessage(1);
            }
        }

    }

    /**
     * Built while the receiver is constructed, so the no-argument Handler binds to the looper of
     * the thread that created the receiver.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    /**
                     * 没有网络
                     */
                    NotNet();
                    break;
                // Any code other than 1 reaches here; onReceive only sends 0 on this path.
                default:
                    Net();
                    break;
            }
        }
    };
}

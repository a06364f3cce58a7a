/*
 * Turns each received broadcast into a network state code (-1, 0 or 1) and hands it to the
 * listener held in the static SolneTroBaseActivity.evevt.
 */
package com.solnetro.doctor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solnetro.doctor.base.SolneTroBaseActivity;

/**
 * 监听网络变化（CONNECTIVITY_ACTION，由 SolneTroBaseActivity 注册），
 * 把新的网络状态交给最近创建的页面。
 */
public class NetWorkChangeBroadcastReceiver extends BroadcastReceiver {

    /**
     * 网络状态变化回调，netMobile 取值见 {@link NoNetWorkNotice#getNetWorkState(Context)}
     */
    public interface NetEvevt {
        void onNetChange(int netMobile);
    }

    public NetWorkChangeBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The static field may be empty when no page has set it; the broadcast is then dropped.
        if (SolneTroBaseActivity.evevt != null) {
            SolneTroBaseActivity.evevt.onNetChange(NoNetWorkNotice.getNetWorkState(context));
        }
    }
}

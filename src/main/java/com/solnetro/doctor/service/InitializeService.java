/*
 * Runs app start-up work on an IntentService worker thread instead of the main thread. Callers use
 * start(), which tags the intent with the init action. onHandleIntent runs initApplication only
 * for a non-null intent carrying that action. initApplication sets up the X5 web core and logs the
 * flag the SDK reports when view setup finishes.
 */
package com.solnetro.doctor.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.alibaba.wireless.security.jaq.SecurityVerification;
import com.example.yzc.lytlibrary.logger.Logger;
import com.tencent.smtt.sdk.QbSdk;

/**
 * 异步初始化应用
 */
public class InitializeService extends IntentService {

    private static final String ACTION_INIT = "initApplication";

    public InitializeService() {
        super("InitializeService");
    }

    /**
     * Entry point for callers: onHandleIntent checks this action tag, so an intent that starts the
     * service without it does nothing.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, InitializeService.class);
        intent.setAction(ACTION_INIT);
        context.startService(intent);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (ACTION_INIT.equals(action)) {
                initApplication();
            }
        }
    }

    private SecurityVerification securityVerification;

    private void initApplication() {
        initX5();
    }

    private void initX5() {
        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean arg0) {
                Logger.v("System-----x5內核初始化完成---------->" + arg0);
            }

            @Override
            public void onCoreInitFinished() {
            }
        };
        // x5内核初始化接口
        QbSdk.initX5Environment(getApplicationContext(), cb);
    }
}

package com.solnetro.doctor.base;

import com.example.yzc.lytlibrary.base.BaseApplication;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMOptions;
import com.solnetro.doctor.BuildConfig;
import com.solnetro.doctor.service.InitializeService;
import com.solnetro.doctor.service.UmengNotificationService;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.example.yzc.lytlibrary.logger.Logger;

/**
 * The application: keeps the instance that the app's helpers use as their Context, and starts
 * the web kernel set-up and push registration.
 */
public class SolneTroBaseApp extends BaseApplication {
    private static SolneTroBaseApp instance;

    public static SolneTroBaseApp getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Set first: HideMiddleString and LogStatUtils read it when they load.
        instance = this;
        super.onCreate();
    }

    @Override
    protected boolean isDebug() {
        return BuildConfig.DEBUG;
    }

    @Override
    protected int initTitle() {
        // 0 keeps TitleBar's own title layout.
        return 0;
    }

    @Override
    protected void initOthers() {
        InitializeService.start(this);
        EMClient.getInstance().init(this, new EMOptions());
        PushAgent pushAgent = PushAgent.getInstance(this);
        pushAgent.setPushIntentServiceClass(UmengNotificationService.class);
        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                Logger.v("System-----推送注册成功---------->" + deviceToken);
            }

            @Override
            public void onFailure(String s, String s1) {
                Logger.v("System-----推送注册失败---------->" + s + s1);
            }
        });
    }
}

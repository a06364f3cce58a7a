/*
 * Single entry point for third-party login and sharing. get builds one shared instance on the
 * application context. Each doOauthVerify or doShare call fetches the platform's handler, creates
 * and caches it on first use, and re-runs its onCreate with the platform's configuration before
 * forwarding the request. onActivityResult passes a result to every handler created so far;
 * handlers never fetched get nothing.
 */
package com.solnetro.doctor.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solnetro.doctor.share.listener.AuthListener;
import com.solnetro.doctor.share.listener.ShareListener;
import com.solnetro.doctor.share.qq.QQHandler;
import com.solnetro.doctor.share.share_media.IShareMedia;
import com.solnetro.doctor.share.sina.SinaWBHandler;
import com.solnetro.doctor.share.weixin.WXHandler;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方登录授权,分享入口
 */

public class SocialApi {

    private static SocialApi mApi = null;
    private final Context mContext;

    private final Map<PlatformType, SSOHandler> mMapSSOHandler = new HashMap<>();

    private SocialApi(Context context) {
        mContext = context;
    }

    public static SocialApi get(Context context) {
        if (mApi == null) {
            // The application context is kept instead of the caller's, so the long-lived instance
            // does not keep an Activity alive.
            mApi = new SocialApi(context.getApplicationContext());
        }
        return mApi;
    }

    /**
     * 第三方登录授权
     */
    public void doOauthVerify(Activity activity, PlatformType platformType, AuthListener listener) {
        getSSOHandler(platformType).authorize(activity, listener);
    }

    /**
     * 分享
     */
    public void doShare(Activity activity, PlatformType platformType, IShareMedia shareMedia, ShareListener listener) {
        getSSOHandler(platformType).share(activity, shareMedia, listener);
    }

    /**
     * 需在 Activity 的 onActivityResult 中调用
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (SSOHandler handler : mMapSSOHandler.values()) {
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }

    private SSOHandler getSSOHandler(PlatformType platformType) {
        SSOHandler handler = mMapSSOHandler.get(platformType);
        if (handler == null) {
            switch (platformType) {
                case WEIXIN:
                case WEIXIN_CIRCLE:
                    handler = new WXHandler();
                    break;
                case QQ:
                case QZONE:
                    handler = new QQHandler();
                    break;
                // Any type other than the four above, SINA_WB included, gets the Weibo handler.
                default:
                    handler = new SinaWBHandler();
                    break;
            }
            mMapSSOHandler.put(platformType, handler);
        }
        // This runs on every fetch, not only on creation, so the handler is set up again from the
        // current configuration, for example with an app id set after its first use.
        handler.onCreate(mContext, PlatformConfig.getPlatformConfig(platformType));
        return handler;
    }
}

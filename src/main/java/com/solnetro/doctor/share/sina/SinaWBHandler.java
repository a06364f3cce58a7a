/*
 * Weibo handler that reports the app as not installed. It answers every login or share request
 * with an immediate error to the given listener, naming SINA_WB as the platform.
 */
package com.solnetro.doctor.share.sina;

import android.app.Activity;

import com.solnetro.doctor.share.PlatformType;
import com.solnetro.doctor.share.SSOHandler;
import com.solnetro.doctor.share.listener.AuthListener;
import com.solnetro.doctor.share.listener.ShareListener;
import com.solnetro.doctor.share.share_media.IShareMedia;

/**
 * 新浪微博授权,分享: 本工程未带微博 SDK, 按未安装微博回复
 */

public class SinaWBHandler extends SSOHandler {

    @Override
    public boolean isInstall() {
        return false;
    }

    @Override
    public void authorize(Activity activity, AuthListener listener) {
        // The listener is called at once, before this method returns, so it must not be null.
        listener.onError(PlatformType.SINA_WB, "sina weibo not install");
    }

    @Override
    public void share(Activity activity, IShareMedia shareMedia, ShareListener listener) {
        listener.onError(PlatformType.SINA_WB, "sina weibo not install");
    }
}

/*
 * Base class for per-platform share and authorisation handlers: every method is an empty default
 * and isInstall returns true, so a subclass overrides only what its platform supports. onCreate,
 * which receives the platform config, must come before authorize or share, and the hosting
 * activity's onActivityResult is passed on to onActivityResult.
 */
package com.solnetro.doctor.share;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.solnetro.doctor.share.listener.AuthListener;
import com.solnetro.doctor.share.listener.ShareListener;
import com.solnetro.doctor.share.share_media.IShareMedia;

/**
 * 分享,授权父类
 */

public abstract class SSOHandler {

    public void onCreate(Context context, PlatformConfig.Platform platform) {
    }

    public boolean isInstall() {
        return true;
    }

    public void authorize(Activity activity, AuthListener listener) {
    }

    public void share(Activity activity, IShareMedia shareMedia, ShareListener listener) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}

// Stand-in for the QQ SDK (com.tencent.tauth): answers as an app where QQ is not installed, so
// login and share report an error to their listener at once.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    private static final int NOT_INSTALLED = -6;

    private String mAccessToken;
    private String mOpenId;

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    public int login(Activity activity, String scope, IUiListener listener) {
        listener.onError(notInstalled());
        return NOT_INSTALLED;
    }

    public void logout(Context context) {
        mAccessToken = null;
        mOpenId = null;
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(notInstalled());
    }

    public void shareToQzone(Activity activity, Bundle params, IUiListener listener) {
        listener.onError(notInstalled());
    }

    /**
     * This stub always returns false and never calls the listener, unlike the QQ SDK, which passes
     * a login or share result on to it.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        mAccessToken = accessToken;
    }

    public void setOpenId(String openId) {
        mOpenId = openId;
    }

    private static UiError notInstalled() {
        return new UiError(NOT_INSTALLED, "QQ is not installed", null);
    }
}

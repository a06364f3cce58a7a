/*
 * WeChat handler for login and for sharing web pages to a chat or to Moments. onCreate must run
 * first: it builds the IWXAPI for the configured app id and registers the app, and every other
 * method uses that API. Both request methods check that WeChat is installed and report failures
 * through the listener. On success they only hand a request to WeChat and call no listener here.
 */
package com.solnetro.doctor.share.weixin;

import android.app.Activity;
import android.content.Context;

import com.solnetro.doctor.share.PlatformConfig;
import com.solnetro.doctor.share.PlatformType;
import com.solnetro.doctor.share.SSOHandler;
import com.solnetro.doctor.share.listener.AuthListener;
import com.solnetro.doctor.share.listener.ShareListener;
import com.solnetro.doctor.share.share_media.IShareMedia;
import com.solnetro.doctor.share.share_media.ShareWebMedia;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信授权,分享 (微信好友与朋友圈)
 */

public class WXHandler extends SSOHandler {

    private IWXAPI mWXApi;
    private PlatformConfig.Weixin mConfig;

    @Override
    public void onCreate(Context context, PlatformConfig.Platform platform) {
        // The cast throws ClassCastException if a config for another platform is passed.
        this.mConfig = (PlatformConfig.Weixin) platform;
        // appId is null if PlatformConfig.setWeixin was never called.
        mWXApi = WXAPIFactory.createWXAPI(context, mConfig.appId);
        mWXApi.registerApp(mConfig.appId);
    }

    @Override
    public boolean isInstall() {
        return mWXApi.isWXAppInstalled();
    }

    @Override
    public void authorize(Activity activity, AuthListener listener) {
        if (!isInstall()) {
            listener.onError(mConfig.getName(), "wx not install");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        // Login asks for the user-info scope; state travels with the request and WeChat returns it
        // with the result.
        req.scope = "snsapi_userinfo";
        req.state = "none";
        mWXApi.sendReq(req);
    }

    @Override
    public void share(Activity activity, IShareMedia shareMedia, ShareListener listener) {
        if (!isInstall()) {
            listener.onError(mConfig.getName(), "wx not install");
            return;
        }
        // Only web pages are handled; image and music media are refused with an error.
        if (!(shareMedia instanceof ShareWebMedia)) {
            listener.onError(mConfig.getName(), "weixin is not support this shareMedia");
            return;
        }
        ShareWebMedia shareWeb = (ShareWebMedia) shareMedia;
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = shareWeb.getWebPageUrl();
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = shareWeb.getTitle();
        msg.description = shareWeb.getDescription();

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The current time in milliseconds makes the transaction tag differ from one request to
        // the next.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        // One handler class serves both targets, and the config's type picks the scene:
        // WEIXIN_CIRCLE posts to Moments, and WEIXIN sends to a chat.
        req.scene = mConfig.getName() == PlatformType.WEIXIN_CIRCLE
                ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        mWXApi.sendReq(req);
    }
}

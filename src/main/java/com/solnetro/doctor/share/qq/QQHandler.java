/*
 * Implements QQ and QZone login and sharing on top of the Tencent SDK. onCreate must run first,
 * because it stores the QQ config and creates the Tencent instance that authorize and share both
 * use. authorize runs the SDK login, copies the token and openid into that instance, hands the
 * response fields to the AuthListener and then logs out. share writes the media's image to one
 * fixed file on external storage, fills a Bundle and calls shareToQzone or shareToQQ depending on
 * the configured platform name. SDK results come back through anonymous IUiListener objects that
 * forward to the stored listeners.
 */
package com.solnetro.doctor.share.qq;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;

import com.solnetro.doctor.share.PlatformConfig;
import com.solnetro.doctor.share.PlatformType;
import com.solnetro.doctor.share.SSOHandler;
import com.solnetro.doctor.share.listener.AuthListener;
import com.solnetro.doctor.share.listener.ShareListener;
import com.solnetro.doctor.share.share_media.IShareMedia;
import com.solnetro.doctor.share.share_media.ShareImageMedia;
import com.solnetro.doctor.share.share_media.ShareMusicMedia;
import com.solnetro.doctor.share.share_media.ShareWebMedia;
import com.solnetro.doctor.utils.BitmapUtils;
import com.solnetro.doctor.share.util.LogUtils;
import com.solnetro.doctor.share.util.Utils;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class QQHandler extends SSOHandler {

    private Context mContext;
    private Activity mActivity;

    private Tencent mTencent;
    /**
     * Holds the platform passed to onCreate; its getName() picks the QZone branch in share and is
     * the type sent to every listener callback.
     */
    private PlatformConfig.QQ mConfig;

    /**
     * Kept in fields so the anonymous SDK listeners can reach them; each authorize or share call
     * replaces the previous one.
     */
    private AuthListener mAuthListener;
    private ShareListener mShareListener;

    @Override
    public void onCreate(Context context, PlatformConfig.Platform platform) {
        this.mContext = context;
        // Throws ClassCastException if onCreate is given any platform other than
        // PlatformConfig.QQ.
        this.mConfig = (PlatformConfig.QQ) platform;
        mTencent = Tencent.createInstance(mConfig.appId, mContext);
    }

    @Override
    public void authorize(Activity activity, final AuthListener listener) {
        mActivity = activity;
        mAuthListener = listener;
        // The SDK answers later through this listener, which reports to the mAuthListener field
        // rather than the listener argument, so a second authorize before the first finishes
        // receives the first result too.
        mTencent.login(activity, "all", new IUiListener() {
            @Override
            public void onComplete(Object response) {
                if (response != null) {
                    // Assumes the SDK delivers a JSONObject; any other non-null type throws
                    // ClassCastException here.
                    JSONObject jsonResponse = (JSONObject) response;
                    if (jsonResponse != null) {
                        // The token and openid are stored before the listener runs, and logout is
                        // called only after the listener returns.
                        initOpenidAndToken(jsonResponse);
                        mAuthListener.onComplete(mConfig.getName(), Utils.jsonToMap(jsonResponse));
                        mTencent.logout(mActivity);
                        return;
                    }
                }
                // Reached only when response is null, because every non-null JSONObject returns
                // above.
                mAuthListener.onError(mConfig.getName(), "onComplete response=null");
            }

            @Override
            public void onError(UiError error) {
                // For example, code -6, message "x" and a null detail produce "errcode=-6 errmsg=x
                // errdetail=null", since Java concatenation turns null into the text null.
                String errorMsg = "errcode=" + error.errorCode + " errmsg=" + error.errorMessage
                        + " errdetail=" + error.errorDetail;
                mAuthListener.onError(mConfig.getName(), errorMsg);
            }

            @Override
            public void onCancel() {
                mAuthListener.onCancel(mConfig.getName());
            }
        });
    }

    @Override
    public void share(Activity activity, IShareMedia shareMedia, ShareListener listener) {
        mActivity = activity;
        mShareListener = listener;

        // Every share reuses this single path and deletes any earlier file first, so two shares in
        // flight at once write to the same image file.
        final String path = Environment.getExternalStorageDirectory().toString() + "/socail_qq_img_tmp.png";
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        final Bundle params = new Bundle();
        // Enum identity comparison: only a QZONE config takes this branch, and it accepts web
        // media alone.
        if (mConfig.getName() == PlatformType.QZONE) {
            if (!(shareMedia instanceof ShareWebMedia)) {
                // Unsupported media is reported at once, and no SDK call is made.
                if (mShareListener != null) {
                    mShareListener.onError(mConfig.getName(), "QZone is not support this shareMedia");
                }
                return;
            } else {
                ShareWebMedia shareWeb = (ShareWebMedia) shareMedia;

                // The thumbnail is written out so the SDK can read it as a local file; QZone
                // receives it as a one-element imageUrl list instead of imageLocalUrl.
                BitmapUtils.saveBitmapFile(shareWeb.getThumb(), path);

                params.putInt("req_type", 1);
                params.putString("title", shareWeb.getTitle());
                params.putString("summary", shareWeb.getDescription());
                params.putString("targetUrl", shareWeb.getWebPageUrl());
                ArrayList<String> imageUrls = new ArrayList<>();
                imageUrls.add(path);
                params.putStringArrayList("imageUrl", imageUrls);

                mTencent.shareToQzone(mActivity, params, new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        mShareListener.onComplete(mConfig.getName());
                    }

                    @Override
                    public void onError(UiError error) {
                        String errorMsg = "errcode=" + error.errorCode + " errmsg=" + error.errorMessage
                                + " errdetail=" + error.errorDetail;
                        LogUtils.e(errorMsg);
                        mShareListener.onError(mConfig.getName(), errorMsg);
                    }

                    @Override
                    public void onCancel() {
                        mShareListener.onCancel(mConfig.getName());
                    }
                });
            }
        } else {
            // Each supported media branch saves its image to path and sets imageLocalUrl; the
            // single shareToQQ call after the chain runs only when no branch returned early.
            if (shareMedia instanceof ShareWebMedia) {
                ShareWebMedia shareWeb = (ShareWebMedia) shareMedia;

                BitmapUtils.saveBitmapFile(shareWeb.getThumb(), path);

                params.putInt("req_type", 1);
                params.putString("title", shareWeb.getTitle());
                params.putString("summary", shareWeb.getDescription());
                params.putString("targetUrl", shareWeb.getWebPageUrl());
                params.putString("imageLocalUrl", path);

            } else if (shareMedia instanceof ShareImageMedia) {
                ShareImageMedia shareImage = (ShareImageMedia) shareMedia;

                BitmapUtils.saveBitmapFile(shareImage.getImage(), path);

                // An image share sends only the local image, with no title, summary or link.
                params.putInt("req_type", 5);
                params.putString("imageLocalUrl", path);
            } else if (shareMedia instanceof ShareMusicMedia) {
                ShareMusicMedia shareMusic = (ShareMusicMedia) shareMedia;

                BitmapUtils.saveBitmapFile(shareMusic.getThumb(), path);

                params.putInt("req_type", 2);
                params.putString("title", shareMusic.getTitle());
                params.putString("summary", shareMusic.getDescription());
                // The music URL fills both targetUrl and audio_url.
                params.putString("targetUrl", shareMusic.getMusicUrl());
                params.putString("imageLocalUrl", path);
                params.putString("audio_url", shareMusic.getMusicUrl());
            } else {
                if (mShareListener != null) {
                    mShareListener.onError(mConfig.getName(), "QQ is not support this shareMedia");
                }
                return;
            }

            mTencent.shareToQQ(mActivity, params, new IUiListener() {
                @Override
                public void onComplete(Object response) {
                    mShareListener.onComplete(mConfig.getName());
                }

                @Override
                public void onError(UiError error) {
                    String errorMsg = "errcode=" + error.errorCode + " errmsg=" + error.errorMessage
                            + " errdetail=" + error.errorDetail;
                    LogUtils.e(errorMsg);
                    mShareListener.onError(mConfig.getName(), errorMsg);
                }

                @Override
                public void onCancel() {
                    mShareListener.onCancel(mConfig.getName());
                }
            });
        }

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes every activity result to the SDK, with no requestCode filter and a null listener
        // argument.
        Tencent.onActivityResultData(requestCode, resultCode, data, null);
    }

    /**
     * All three getString reads come before either setter, so a missing key throws JSONException
     * before anything is set and the catch swallows it; the listener is still called with the
     * response map.
     */
    private void initOpenidAndToken(JSONObject jsonObject) {
        try {
            String token = jsonObject.getString("access_token");
            String expires = jsonObject.getString("expires_in");
            String openId = jsonObject.getString("openid");
            mTencent.setAccessToken(token, expires);
            mTencent.setOpenId(openId);
        } catch (Exception e) {
        }
    }
}

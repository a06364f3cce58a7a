/*
 * Wraps the WeChat SDK for payment: init builds one shared instance that registers the app id,
 * doPay checks the installed app, parses a payment string into a PayReq and sends it, and onResp
 * later reports the result to the stored callback. getInstance returns null until init has run.
 * The callback is held between doPay and onResp and is cleared after one response.
 */
package com.solnetro.doctor.pay.weixin;

import android.content.Context;

import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付
 */
public class WXPay {

    public static final int NO_OR_LOW_WX = 1; //未安装微信或微信版本过低
    public static final int ERROR_PAY_PARAM = 2; //支付参数错误
    public static final int ERROR_PAY = 3; //支付失败


    private static WXPay mWXPay;
    private IWXAPI mWXApi;

    private String mPayParam;
    private WXPayResultCallBack mCallback;

    /**
     * 初始化微信支付
     *
     * @param context
     * @param appId
     */
    public WXPay(Context context, String appId) {
        mWXApi = WXAPIFactory.createWXAPI(context, null);
        mWXApi.registerApp(appId);
    }

    /**
     * Only the first call creates the instance; later calls with another context or appId leave it
     * unchanged.
     */
    public static void init(Context context, String appId) {
        if (mWXPay == null) {
            mWXPay = new WXPay(context, appId);
        }
    }

    public static WXPay getInstance() {
        return mWXPay;
    }

    public IWXAPI getWXApi() {
        return mWXApi;
    }

    /**
     * 调用微信支付
     *
     * @param payParam
     * @param callback
     */
    public void doPay(String payParam, WXPayResultCallBack callback) {
        // The callback is stored before any checks so that install and parse failures are reported
        // through it too. A new doPay replaces any callback still waiting for onResp.
        mPayParam = payParam;
        this.mCallback = callback;
        if (!check()) {
            if (mCallback != null) {
                mCallback.onError(NO_OR_LOW_WX);
            }
            return;
        }
        PayReq req = new PayReq();
        try {
            // Fields are taken by position, not by key: the string must hold seven &-separated
            // key:value pieces in the order package, appid, sign, prepayid, partnerid, noncestr,
            // timestamp. For a piece such as "k:v1:v2", only "v1" is kept. A null string, too few
            // pieces or a piece without a colon throws, and that is reported as ERROR_PAY_PARAM.
            String[] spilts = payParam.split("&");
            req.packageValue = spilts[0].split(":")[1];
            req.appId = spilts[1].split(":")[1];
            req.sign = spilts[2].split(":")[1];
            req.prepayId = spilts[3].split(":")[1];
            req.partnerId = spilts[4].split(":")[1];
            req.nonceStr = spilts[5].split(":")[1];
            req.timeStamp = spilts[6].split(":")[1];
        } catch (Exception e) {
            if (mCallback != null) {
                mCallback.onError(ERROR_PAY_PARAM);
            }
            return;
        }
        mWXApi.sendReq(req);
    }

    /**
     * 接收微信支付结果回调
     *
     * @param errorCode
     */
    public void onResp(int errorCode) {
        // A response that arrives with no pending callback, such as a second call, is ignored.
        if (mCallback == null) {
            return;
        }
        // Codes map as follows: 0 reports success, -1 reports ERROR_PAY and -2 reports cancel. Any
        // other code notifies no one but still clears the callback.
        if (errorCode == 0) {
            mCallback.onSuccess();
        } else if (errorCode == -1) {
            mCallback.onError(ERROR_PAY);
        } else if (errorCode == -2) {
            mCallback.onCancel();
        }
        mCallback = null;
    }

    /**
     * 检查微信版本是否支持支付
     */
    private boolean check() {
        // Payment needs the app to be installed and its reported API level to be at or above this
        // fixed threshold; otherwise doPay reports NO_OR_LOW_WX.
        return mWXApi.isWXAppInstalled()
                && mWXApi.getWXAppSupportAPI() >= 570425345;
    }

    public interface WXPayResultCallBack {
        void onSuccess();

        void onError(int errorCode);

        void onCancel();
    }
}

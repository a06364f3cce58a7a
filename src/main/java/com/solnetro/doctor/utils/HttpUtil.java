/*
 * Creates request builders from the okhttputils library, preloaded with the same device and
 * session fields on every request: device model, device token, OS, merchant id, OS and app
 * versions, and the saved token. post and get send these fields both as headers and as request
 * parameters, while postJson sends them only as headers with a JSON media type. Callers then add
 * the URL-specific parameters or body and build the request. Values are read again on every call,
 * so a token saved after login is used on the next request. isNetworkConnected is an independent
 * check of the active network.
 */
package com.solnetro.doctor.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.example.yzc.lytlibrary.logger.Logger;
import com.solnetro.doctor.base.SolneTroBaseApp;
import com.zhy.http.okhttp.builder.GetBuilder;
import com.zhy.http.okhttp.builder.PostFormBuilder;
import com.zhy.http.okhttp.builder.PostStringBuilder;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;

public class HttpUtil {
    public static PostFormBuilder post(String url) {
        Logger.v("System--------请求的url---------->" + url);
        // The header map also carries deviceModel, which is not sent as a parameter; hardid and
        // deviceModel hold the same value.
        Map<String, String> map = new HashMap<>();
        map.put("hardid", DeviceUtil.getDeviceModel());
        map.put("deviceModel", DeviceUtil.getDeviceModel());
        map.put("deviceToken", DeviceUtil.getDeviceToken(SolneTroBaseApp.getInstance()));
        map.put("os", "android");
        map.put("merchantId","YOUR_MERCHANT_ID" );
        map.put("osversion", DeviceUtil.getDeviceSystemVersion());
        map.put("appversion", AppUtil.getVersionName(SolneTroBaseApp.getInstance()));
        // The token is read from shared preferences under "token", defaulting to ""; the "" +
        // prefix turns the result into a String.
        map.put("token", "" + ShareUtil.readData(SolneTroBaseApp.getInstance(), "token", ""));
        // MyPostFormBuilder is used because addParams has already filled this.params, so a later
        // params(map) call from the caller merges into these common fields through the override
        // instead of taking the plain superclass path.
        return new MyPostFormBuilder()
                .url(url)
                .addParams("hardid", DeviceUtil.getDeviceModel())
                .addParams("deviceToken", DeviceUtil.getDeviceToken(SolneTroBaseApp.getInstance()))
                .addParams("os", "android")
                .addParams("merchantId", "YOUR_MERCHANT_ID")
                .addParams("osversion", DeviceUtil.getDeviceSystemVersion())
                .addParams("appversion", AppUtil.getVersionName(SolneTroBaseApp.getInstance()))
                .addParams("token", "" + ShareUtil.readData(SolneTroBaseApp.getInstance(), "token", ""))
                .headers(map);
    }

    public static GetBuilder get(String url) {
        Logger.v("System--------请求的url---------->" + url);
        Map<String, String> map = new HashMap<>();
        map.put("hardid", DeviceUtil.getDeviceModel());
        map.put("deviceModel", DeviceUtil.getDeviceModel());
        map.put("deviceToken", DeviceUtil.getDeviceToken(SolneTroBaseApp.getInstance()));
        map.put("os", "android");
        map.put("merchantId","YOUR_MERCHANT_ID" );
        map.put("osversion", DeviceUtil.getDeviceSystemVersion());
        map.put("appversion", AppUtil.getVersionName(SolneTroBaseApp.getInstance()));
        map.put("token", "" + ShareUtil.readData(SolneTroBaseApp.getInstance(), "token", ""));
        // A plain GetBuilder is used, so the merge behaviour of MyPostFormBuilder does not apply
        // here.
        return new GetBuilder()
                .url(url)
                .headers(map)
                .addParams("hardid", DeviceUtil.getDeviceModel())
                .addParams("deviceToken", DeviceUtil.getDeviceToken(SolneTroBaseApp.getInstance()))
                .addParams("os", "android")
                .addParams("merchantId", "YOUR_MERCHANT_ID")
                .addParams("osversion", DeviceUtil.getDeviceSystemVersion())
                .addParams("appversion", AppUtil.getVersionName(SolneTroBaseApp.getInstance()))
                .addParams("token", "" + ShareUtil.readData(SolneTroBaseApp.getInstance(), "token", ""));
    }

    /**
     * Unlike post and get, the URL is not logged and the common fields go only into headers; the
     * caller supplies the JSON body.
     */
    public static PostStringBuilder postJson(String url) {
        Map<String, String> map = new HashMap<>();
        map.put("hardid", DeviceUtil.getDeviceModel());
        map.put("deviceToken", DeviceUtil.getDeviceToken(SolneTroBaseApp.getInstance()));
        map.put("deviceModel", DeviceUtil.getDeviceModel());
        map.put("os", "android");
        map.put("merchantId","YOUR_MERCHANT_ID" );
        map.put("osversion", DeviceUtil.getDeviceSystemVersion());
        map.put("appversion", AppUtil.getVersionName(SolneTroBaseApp.getInstance()));
        map.put("token", "" + ShareUtil.readData(SolneTroBaseApp.getInstance(), "token", ""));
        return new PostStringBuilder()
                .url(url)
                .headers(map)
                .mediaType(MediaType.parse("application/json; charset=utf-8"));
    }

    /**
     * Overrides params so that a map passed in is added to the existing parameters rather than
     * handled by the superclass.
     */
    private static class MyPostFormBuilder extends PostFormBuilder {
        @Override
        public PostFormBuilder params(Map<String, String> params) {
            // With no parameters yet, the first map goes through the superclass; later maps are
            // merged, and keys that repeat take the new value.
            if (this.params == null) {
                return super.params(params);
            }
            this.params.putAll(params);
            return this;
        }
    }

    /**
     * Returns false for a null context or when there is no active network; otherwise it returns
     * whether that network reports itself available.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm.getActiveNetworkInfo();
            if (info != null) {
                return info.isAvailable();
            }
        }
        return false;
    }
}

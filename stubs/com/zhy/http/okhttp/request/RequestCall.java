// Stand-in for okhttputils: a small working replacement written from this app's calls, on okhttp3.
package com.zhy.http.okhttp.request;

import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.Callback;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A built request. execute() sends it through the shared client in the background; the callback's
 * onResponse or onError then runs on the main thread. A cancelled call calls back nothing.
 */
public class RequestCall {
    /**
     * The id handed to the callbacks; this app never sets one.
     */
    private static final int ID = 0;

    private final Request mRequest;
    private final Exception mBuildError;

    public RequestCall(Request request) {
        mRequest = request;
        mBuildError = null;
    }

    /**
     * A call whose request could not be built (a bad url, say); execute() reports the error.
     */
    public RequestCall(Exception buildError) {
        mRequest = null;
        mBuildError = buildError;
    }

    public <T> void execute(final Callback<T> callback) {
        if (mRequest == null) {
            deliverError(callback, null, mBuildError);
            return;
        }
        Call call = OkHttpUtils.getInstance().getOkHttpClient().newCall(mRequest);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliverError(callback, call, e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    if (!response.isSuccessful()) {
                        deliverError(callback, call, new IOException("request failed, response code is " + response.code()));
                        return;
                    }
                    deliverResult(callback, call, callback.parseNetworkResponse(response, ID));
                } catch (Exception e) {
                    deliverError(callback, call, e);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static <T> void deliverError(final Callback<T> callback, final Call call, final Exception e) {
        OkHttpUtils.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (call == null || !call.isCanceled()) {
                    callback.onError(call, e, ID);
                }
            }
        });
    }

    private static <T> void deliverResult(final Callback<T> callback, final Call call, final T result) {
        OkHttpUtils.getInstance().runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    callback.onResponse(result, ID);
                }
            }
        });
    }
}

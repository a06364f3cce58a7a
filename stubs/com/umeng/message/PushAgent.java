// Stand-in for Umeng push: a plain stand-in written from this app's calls (the real SDK does not
// run on the JVM); there is no push service, and the calls that answer say so.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

/**
 * One agent per process. register and deleteAlias answer at once, on the caller's thread, with a
 * failure "no push service".
 */
public class PushAgent {
    private static final String TAG = "PushAgent";
    private static final String NO_SERVICE = "no push service";
    private static PushAgent sInstance;

    private Class<?> mPushIntentServiceClass;

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent();
        }
        return sInstance;
    }

    public void onAppStart() {
        Log.d(TAG, "app start");
    }

    public void register(IUmengRegisterCallback callback) {
        Log.d(TAG, "register: " + NO_SERVICE);
        if (callback != null) {
            callback.onFailure("-1", NO_SERVICE);
        }
    }

    /**
     * Keeps the service class that would receive messages; no message ever arrives.
     */
    public void setPushIntentServiceClass(Class<?> serviceClass) {
        mPushIntentServiceClass = serviceClass;
    }

    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        Log.d(TAG, "delete alias " + alias + " (" + type + "): " + NO_SERVICE);
        if (callback != null) {
            callback.onMessage(false, NO_SERVICE);
        }
    }
}

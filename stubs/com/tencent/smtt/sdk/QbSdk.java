// Stand-in for the Tencent X5 web view: there is no X5 kernel here, so initialisation reports the
// core as ready and the X5 view as unavailable; the web view hands on to android.webkit.WebView.
package com.tencent.smtt.sdk;

import android.content.Context;

/**
 * Entry point of the X5 kernel set-up.
 */
public class QbSdk {

    /**
     * Told when the kernel set-up is done.
     */
    public interface PreInitCallback {

        void onCoreInitFinished();

        /**
         * @param isX5Core true when the X5 kernel is used, false when the system WebView is
         */
        void onViewInitFinished(boolean isX5Core);
    }

    private QbSdk() {
    }

    /**
     * Reports, on the calling thread, the core as ready and the view as the system WebView.
     */
    public static void initX5Environment(Context context, PreInitCallback callback) {
        if (callback != null) {
            callback.onCoreInitFinished();
            callback.onViewInitFinished(false);
        }
    }
}

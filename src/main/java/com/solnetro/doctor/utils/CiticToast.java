/*
 * Shows one short toast at a time. The static mToast keeps the last toast so that each new call
 * cancels it before showing its own. A call with a null context or empty text shows nothing.
 */
package com.solnetro.doctor.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * 全应用统一的短提示。新提示出现时先取消上一条，避免连续点击时提示排队。
 */
public class CiticToast {

    private static Toast mToast;

    private CiticToast() {
    }

    /**
     * 显示一条短 Toast；context 为空或内容为空时不显示
     */
    public static void showKevinToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        if (mToast != null) {
            mToast.cancel();
        }
        // Built on the application context, so the stored toast holds that context rather than the
        // caller's.
        mToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        mToast.show();
    }
}

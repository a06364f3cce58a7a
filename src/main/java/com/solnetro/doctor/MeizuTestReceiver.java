/*
 * Meizu push receiver that adds no behaviour; every broadcast goes straight to the Umeng base
 * receiver.
 */
package com.solnetro.doctor;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.meizu.UmengMeizuPushReceiver;

public class MeizuTestReceiver extends UmengMeizuPushReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }
}

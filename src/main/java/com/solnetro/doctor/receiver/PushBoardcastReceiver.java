/*
 * On every broadcast it receives, starts the push library's UmengIntentService; onReceive never
 * calls super, so the parent boot receiver's own handling does not run.
 */
package com.solnetro.doctor.receiver;

import android.content.Context;
import android.content.Intent;

import com.umeng.message.UmengIntentService;
import com.umeng.message.UmengMessageBootReceiver;

/**
 * 当系统完成开机启动时将UmengIntentService启动
 */
public class PushBoardcastReceiver extends UmengMessageBootReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Intent startIntent = new Intent(context, UmengIntentService.class);
        context.startService(startIntent);
    }
}

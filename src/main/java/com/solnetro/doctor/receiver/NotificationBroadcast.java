/*
 * Broadcast receiver whose empty onReceive takes no action on any intent it is delivered.
 */
package com.solnetro.doctor.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class NotificationBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
    }

}

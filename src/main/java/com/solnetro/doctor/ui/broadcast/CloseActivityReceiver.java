/*
 * Declares a broadcast receiver whose onReceive does nothing with the context or intent it is
 * given.
 */
package com.solnetro.doctor.ui.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CloseActivityReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

    }
}

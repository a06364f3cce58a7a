// Stand-in for Umeng push: a plain stand-in written from this app's calls (the real SDK does not
// run on the JVM).
package com.umeng.message;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * The boot receiver; with no push service it does nothing (the app's subclass overrides it).
 */
public class UmengMessageBootReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

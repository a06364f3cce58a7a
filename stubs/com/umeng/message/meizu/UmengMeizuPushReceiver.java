// Stand-in for Umeng's Meizu push plugin: a plain stand-in written from this app's calls (the real
// SDK does not run on the JVM).
package com.umeng.message.meizu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives Meizu push broadcasts; with no push service it ignores them.
 */
public class UmengMeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}

// Stand-in for Umeng push: a plain stand-in written from this app's calls (the real SDK does not
// run on the JVM).
package com.umeng.message;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Started at boot by the app's receiver; with no push service it stops at once.
 */
public class UmengIntentService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

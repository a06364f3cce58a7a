// Stand-in for swipebackhelper: a plain stand-in written from this app's calls; it keeps a registry
// of the activities between onCreate and onDestroy and has no swipe gesture.
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Registers each activity from onCreate to onDestroy, noting when onPostCreate has run. Held
 * weakly, so an activity that never reaches onDestroy is not kept alive.
 */
public class SwipeBackHelper {
    private static final Map<Activity, Boolean> sPages = new WeakHashMap<>();

    private SwipeBackHelper() {
    }

    public static synchronized void onCreate(Activity activity) {
        sPages.put(activity, Boolean.FALSE);
    }

    public static synchronized void onPostCreate(Activity activity) {
        if (sPages.containsKey(activity)) {
            sPages.put(activity, Boolean.TRUE);
        }
    }

    public static synchronized void onDestroy(Activity activity) {
        sPages.remove(activity);
    }
}

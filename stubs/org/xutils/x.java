// Stand-in for xUtils3's entry class: a small working replacement written from this app's calls.
package org.xutils;

import android.app.Application;

/**
 * The app only calls x.Ext.init(Application), which keeps the Application.
 */
public final class x {
    private x() {
    }

    public static class Ext {
        private static Application sApp;

        private Ext() {
        }

        public static void init(Application app) {
            sApp = app;
        }
    }
}

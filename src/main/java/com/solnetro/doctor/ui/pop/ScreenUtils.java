/*
 * Returns the default display's width in pixels, read into a fresh DisplayMetrics.
 */
package com.solnetro.doctor.ui.pop;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 * 屏幕尺寸工具
 */
public class ScreenUtils {

    public static int getScreenWidth(Activity activity) {
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }
}

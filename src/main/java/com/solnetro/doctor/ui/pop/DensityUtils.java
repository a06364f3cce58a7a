/*
 * Converts dp to pixels at the system density, rounding to nearest. For example, 3 dp at density
 * 1.5 gives 5.
 */
package com.solnetro.doctor.ui.pop;

import android.content.res.Resources;

/**
 * dp 与 px 换算
 */
public class DensityUtils {

    public static int dp2px(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

/*
 * Uses reflection to reach the tab container inside a TabLayout and gives every tab equal width
 * with the given left and right margins in dp.
 */
package com.solnetro.doctor.utils;

import android.content.res.Resources;
import android.support.design.widget.TabLayout;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.reflect.Field;

public class ViewUtils {
    /**
     * 通过反射设置TabLayout每个tab的左右外边距(dp)
     */
    public static void setIndicator(TabLayout tab, int leftDip, int rightDip) {
        Class<?> tabTabLayout = tab.getClass();
        Field tabStrip = null;
        try {
            // getDeclaredField looks only at the exact runtime class, so a TabLayout subclass or a
            // library version without mTabStrip ends here and leaves the tabs unchanged.
            tabStrip = tabTabLayout.getDeclaredField("mTabStrip");
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return;
        }

        tabStrip.setAccessible(true);
        LinearLayout tabsContainer = null;
        try {
            tabsContainer = (LinearLayout) tabStrip.get(tab);
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        // Converts dp to pixels with the system display metrics and truncates, e.g. 10dp at
        // density 2.0 becomes 20px.
        int leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                leftDip, Resources.getSystem().getDisplayMetrics());
        int rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                rightDip, Resources.getSystem().getDisplayMetrics());

        int tabCount = tabsContainer.getChildCount();
        for (int i = 0; i < tabCount; i++) {
            View tabView = tabsContainer.getChildAt(i);
            tabView.setPadding(0, 0, 0, 0);
            // Width 0 with weight 1 splits the container's width evenly among the tabs, and
            // padding is cleared so only the margins set the spacing.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    0, LinearLayout.LayoutParams.MATCH_PARENT, 1);
            params.leftMargin = leftMargin;
            params.rightMargin = rightMargin;
            tabView.setLayoutParams(params);

            tabView.invalidate();
        }
    }
}

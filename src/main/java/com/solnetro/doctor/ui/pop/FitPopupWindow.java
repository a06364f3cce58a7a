/*
 * Fixed-size popup that drops down under a stored anchor. setView stores the content and anchor,
 * and show() calls showAsDropDown, so setView must come first.
 */
package com.solnetro.doctor.ui.pop;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 显示在锚点控件下方的弹出窗
 */
public class FitPopupWindow extends PopupWindow {
    private View mAnchor;

    public FitPopupWindow(Activity activity, int width, int height) {
        super(width, height);
        setFocusable(true);
        setOutsideTouchable(true);
        // Being focusable and outside-touchable, with a non-null transparent background, lets the
        // popup close on an outside tap or the back key.
        setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    public void setView(View contentView, View anchorView) {
        setContentView(contentView);
        mAnchor = anchorView;
    }

    public void show() {
        showAsDropDown(mAnchor);
    }
}

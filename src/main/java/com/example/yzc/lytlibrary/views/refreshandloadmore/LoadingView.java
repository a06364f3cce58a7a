/*
 * Builds its content in code instead of from a layout: a small ProgressBar and a 14sp TextView,
 * side by side and centred in a horizontal LinearLayout.
 */
package com.example.yzc.lytlibrary.views.refreshandloadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Footer of a {@link RefreshLoadmoreLayout}: a spinner and 加载中... while the next page loads.
 */
public class LoadingView extends LinearLayout {

    public LoadingView(Context context) {
        this(context, null);
    }

    public LoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        // 24dp converted to pixels; at density 2 the spinner is 48 px square.
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall), new LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setText("加载中...");
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The gap before the text is half the spinner's size, 12dp, which is 24 px at density 2.
        textParams.leftMargin = size / 2;
        addView(text, textParams);
    }
}

/*
 * Adds no behavior to LinearLayout. Its two constructors serve creation in code and inflation from
 * XML.
 */
package com.solnetro.doctor.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 横排的选项条，MainActivity 只留有这个类型的字段。
 */
public class UnderLineLayout extends LinearLayout {

    public UnderLineLayout(Context context) {
        super(context);
    }

    public UnderLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

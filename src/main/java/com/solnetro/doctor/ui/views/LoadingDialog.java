/*
 * Loading dialog whose content is built in onCreate. A vertical, centered layout has a rounded,
 * translucent dark background and holds an indeterminate spinner and a white label. The window
 * background is made transparent so only the rounded panel shows. Dimming behind the dialog is
 * 0.2, and touching outside does not cancel it.
 */
package com.solnetro.doctor.ui.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 网络请求时的加载框：圆角深色背景上一个转圈和"加载中..."，界面在代码里搭建，不用布局文件。
 * 点外面不关闭，返回键可以关闭。
 */
public class LoadingDialog extends Dialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The window feature must be requested before any content is set, so this comes ahead of
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        int padding = dp(20);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        // Horizontal padding is double the vertical: 40 dp at the sides and 20 dp at the top and
        // bottom.
        layout.setPadding(padding * 2, padding, padding * 2, padding);
        layout.setMinimumWidth(dp(120));
        GradientDrawable background = new GradientDrawable();
        // Alpha 0xCC makes the black about 80 percent opaque.
        background.setColor(0xCC000000);
        background.setCornerRadius(dp(8));
        layout.setBackground(background);

        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminate(true);
        layout.addView(progressBar, new LinearLayout.LayoutParams(dp(40), dp(40)));

        TextView message = new TextView(getContext());
        message.setText("加载中...");
        message.setTextColor(Color.WHITE);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(12);
        layout.addView(message, textParams);

        setContentView(layout);
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            // Without a transparent window background, the default dialog frame would show around
            // the rounded panel.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setDimAmount(0.2f);
        }
    }

    private int dp(float value) {
        // applyDimension returns a float, and the cast truncates it. For example, 20 dp at density
        // 1.33 is 26.6, which becomes 26.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getContext().getResources().getDisplayMetrics());
    }
}

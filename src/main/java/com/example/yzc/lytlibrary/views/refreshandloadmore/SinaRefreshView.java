package com.example.yzc.lytlibrary.views.refreshandloadmore;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Header of a {@link RefreshLoadmoreLayout}: an arrow and a text that read 下拉刷新 while pulling,
 * 释放刷新 once far enough (the arrow turns up), and 正在刷新 with a spinner while refreshing.
 */
public class SinaRefreshView extends LinearLayout {
    private final ImageView mArrow;
    private final ProgressBar mProgress;
    private final TextView mText;

    public SinaRefreshView(Context context) {
        this(context, null);
    }

    public SinaRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        int size = (int) (24 * getResources().getDisplayMetrics().density);
        mArrow = new ImageView(context);
        mArrow.setImageResource(android.R.drawable.arrow_down_float);
        addView(mArrow, new LayoutParams(size, size));
        mProgress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        mProgress.setVisibility(GONE);
        addView(mProgress, new LayoutParams(size, size));
        mText = new TextView(context);
        mText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = size / 2;
        addView(mText, textParams);
        reset();
    }

    public void setArrowResource(int resId) {
        mArrow.setImageResource(resId);
    }

    public void setTextColor(int color) {
        mText.setTextColor(color);
    }

    /**
     * The text shown now, for tests and accessibility.
     */
    public CharSequence getText() {
        return mText.getText();
    }

    /**
     * @param fraction pulled distance over the distance that starts a refresh
     */
    void onPulling(float fraction) {
        boolean release = fraction >= 1f;
        mArrow.setRotation(release ? 180f : 0f);
        mText.setText(release ? "释放刷新" : "下拉刷新");
    }

    void onRefreshing() {
        mArrow.setVisibility(View.GONE);
        mProgress.setVisibility(View.VISIBLE);
        mText.setText("正在刷新");
    }

    void reset() {
        mProgress.setVisibility(View.GONE);
        mArrow.setVisibility(View.VISIBLE);
        onPulling(0f);
    }
}

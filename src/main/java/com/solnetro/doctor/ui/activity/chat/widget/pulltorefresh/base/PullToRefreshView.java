/*
 * Builds the header row PullToRefreshLayout shows while history loads: a centred horizontal
 * LinearLayout with an optional small spinner followed by a grey label. Each call makes new views,
 * so each layout needs its own call.
 */
package com.solnetro.doctor.ui.activity.chat.widget.pulltorefresh.base;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新的头部视图
 */
public class PullToRefreshView {
    private final Context mContext;

    public PullToRefreshView(Context context) {
        mContext = context;
    }

    /**
     * @param type 1：加载历史消息的头部（转圈 + 文字）
     */
    public View getSlideView(int type) {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setGravity(Gravity.CENTER);
        // 12 dp converted to pixels, e.g. 36 px at density 3.0; the cast drops any fraction.
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        layout.setPadding(0, padding, 0, padding);
        // Any type other than 1 gives the same row with the label only.
        if (type == 1) {
            layout.addView(new ProgressBar(mContext, null, android.R.attr.progressBarStyleSmall));
        }
        TextView text = new TextView(mContext);
        text.setText("正在加载历史消息");
        text.setTextColor(Color.rgb(153, 153, 153));
        // The same padding on the label's left keeps it apart from the spinner.
        text.setPadding(padding, 0, 0, 0);
        layout.addView(text);
        return layout;
    }
}

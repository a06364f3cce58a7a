/*
 * RecyclerView that adds only a top check, which PullToRefreshLayout uses to decide whether a
 * downward drag should open the header.
 */
package com.solnetro.doctor.ui.activity.chat.widget.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 聊天消息列表，放在 PullToRefreshLayout 中，滑到顶部后下拉加载历史消息
 */
public class PullToRefreshRecyclerView extends RecyclerView {

    public PullToRefreshRecyclerView(Context context) {
        super(context);
    }

    public PullToRefreshRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 列表已在顶部，可以下拉
     */
    public boolean isReadyForPull() {
        // canScrollVertically(-1) asks whether the list can still scroll up; false means the top
        // is showing, which also holds for an empty list.
        return !canScrollVertically(-1);
    }
}

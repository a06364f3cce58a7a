/*
 * LinearLayoutManager that adds a sum of the heights of the children currently laid out and a
 * layout pass that swallows index errors instead of crashing.
 */
package com.solnetro.doctor.ui.activity.chat.widget.pulltorefresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * 能给出列表内容高度的 LinearLayoutManager（键盘弹出时据此决定列表上移多少）
 */
public class WrapContentLinearLayoutManager extends LinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * 当前显示的各条消息的高度之和
     */
    public int getRecyclerHeight() {
        int height = 0;
        // Only attached children are counted, so for a long list this is the visible content
        // height, not that of every item; two rows of 80 and 120 px with 10 px of decoration each
        // give 220.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != null) {
                height += getDecoratedMeasuredHeight(child);
            }
        }
        return height;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // When the exception is swallowed, the list keeps what the previous layout pass produced.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // 列表数据在后台线程改变时 RecyclerView 会报位置不一致，这里忽略，下次刷新时恢复
            e.printStackTrace();
        }
    }
}

/*
 * Item animator for the chat list whose add, remove and move animations all come from
 * DefaultItemAnimator; it also keeps the RecyclerView it was given.
 */
package com.solnetro.doctor.ui.activity.chat.animator;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;

/**
 * 聊天列表的条目动画（新消息淡入，删除的消息淡出）
 */
public class SlideInOutBottomItemAnimator extends DefaultItemAnimator {
    private final RecyclerView mRecyclerView;

    public SlideInOutBottomItemAnimator(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }
}

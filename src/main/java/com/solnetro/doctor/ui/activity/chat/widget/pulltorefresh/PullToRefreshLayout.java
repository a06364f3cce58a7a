/*
 * Vertical LinearLayout that watches touches over its PullToRefreshRecyclerView child:
 * onInterceptTouchEvent takes a downward drag only when the list is at its top and no refresh is
 * running, and onTouchEvent then calls refresh() if the finger is released far enough below where
 * it went down. refresh() shows the header from setSlideView and calls the listener once;
 * mRefreshing blocks further pulls until the caller's refreshComplete() hides the header again.
 * mDownY, recorded on each down, is shared by both touch methods.
 */
package com.solnetro.doctor.ui.activity.chat.widget.pulltorefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * 聊天列表外层：列表在顶部时下拉，松手后显示头部并通知加载历史消息，refreshComplete() 收起头部。
 * 子视图为一个 PullToRefreshRecyclerView。
 */
public class PullToRefreshLayout extends LinearLayout {

    public interface OnRefreshListener {
        void onRefresh();
    }

    /**
     * Distance in pixels a touch may move before it counts as a drag, scaled to the display.
     */
    private final int mTouchSlop;
    private View mSlideView;
    private PullToRefreshRecyclerView mList;
    private OnRefreshListener mListener;
    private boolean mRefreshing;
    private float mDownY;

    public PullToRefreshLayout(Context context) {
        this(context, null);
    }

    public PullToRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Children exist only after inflation, so the list is found here; the last matching child
        // wins, and with none mList stays null and pulls are never intercepted.
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof PullToRefreshRecyclerView) {
                mList = (PullToRefreshRecyclerView) getChildAt(i);
            }
        }
    }

    /**
     * 设置下拉时显示的头部
     */
    public void setSlideView(View slideView) {
        // Only one header is ever attached: the old one is removed before the new one goes in.
        if (mSlideView != null) {
            removeView(mSlideView);
        }
        mSlideView = slideView;
        mSlideView.setVisibility(GONE);
        // Index 0 puts the header above the list in this vertical layout; it stays GONE until
        // refresh() runs.
        addView(mSlideView, 0, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public View returnMylist() {
        return mList;
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        mListener = listener;
    }

    /**
     * 显示头部并加载历史消息
     */
    public void refresh() {
        // Pulls during a load are ignored, so the listener is called at most once per
        // refreshComplete().
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        if (mSlideView != null) {
            mSlideView.setVisibility(VISIBLE);
        }
        if (mListener != null) {
            mListener.onRefresh();
        }
    }

    public void refreshComplete() {
        mRefreshing = false;
        if (mSlideView != null) {
            mSlideView.setVisibility(GONE);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward move (y grows downward) past the touch slop is taken; from then
                // on the rest of the gesture goes to onTouchEvent instead of the list.
                if (!mRefreshing && mList != null && mList.isReadyForPull() && ev.getY() - mDownY > mTouchSlop) {
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The release must be more than four slops below the down point, e.g. with a 24 px slop a
        // 100 px pull refreshes and a 90 px pull does not.
        if (event.getActionMasked() == MotionEvent.ACTION_UP && event.getY() - mDownY > mTouchSlop * 4) {
            refresh();
        }
        // Returning true keeps the remaining events of the gesture coming to this layout.
        return true;
    }
}

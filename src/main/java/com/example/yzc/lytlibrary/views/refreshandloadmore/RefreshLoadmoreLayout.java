/*
 * Touch input flows through onInterceptTouchEvent and onTouchEvent. beginDrag picks a pull
 * direction once the finger passes the touch slop, drag turns finger travel into an offset, and
 * release on lift starts a refresh or a load more, or animates back to zero. Every visual change
 * goes through setOffset, which moves the content, header and footer together, either directly
 * while dragging or frame by frame from animateTo. The mRefreshing and mLoadingMore flags decide
 * which pulls and starts are allowed, and hookContent watches the content's scrolling for auto
 * load more.
 */
package com.example.yzc.lytlibrary.views.refreshandloadmore;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Wraps one content view (a RecyclerView or ListView, declared as its child in XML) with a header
 * that a pull down reveals and a footer that a pull up reveals. Pulling past the header's height
 * and letting go refreshes; pulling up past the footer's height, or scrolling to the end when auto
 * load more is on, loads more. The listener ends each with finishRefreshing or finishLoadmore.
 */
public class RefreshLoadmoreLayout extends FrameLayout {
    /**
     * The offset grows at half the finger's travel, so a 120 px header needs 240 px of finger
     * movement to show fully.
     */
    private static final float DRAG_RATE = 0.5f;
    /**
     * The direction of the current gesture. It is DRAG_NONE between gestures and until the finger
     * passes the slop.
     */
    private static final int DRAG_NONE = 0;
    private static final int DRAG_DOWN = 1;
    private static final int DRAG_UP = -1;

    /**
     * 60dp and 50dp in pixels. They are both the views' heights and the distances a pull must
     * reach; at density 2 they are 120 px and 100 px.
     */
    private final int mHeaderHeight;
    private final int mBottomHeight;
    private final int mTouchSlop;
    private SinaRefreshView mHeaderView;
    private LoadingView mBottomView;
    private RefreshListenerAdapter mListener;
    private boolean mEnableRefresh = true;
    private boolean mEnableLoadmore = true;
    private boolean mAutoLoadMore;
    private boolean mRefreshing;
    private boolean mLoadingMore;
    /**
     * The content view that already has a scroll listener. hookContent is called several times,
     * and this keeps each content view to one listener.
     */
    private View mHookedContent;
    private int mDragMode = DRAG_NONE;
    /**
     * The Y position at touch down. It is shifted by the slop when a pull begins, so the offset
     * starts near zero instead of jumping.
     */
    private float mDownY;
    /** Positive while the header shows, negative while the footer shows. */
    private float mOffset;
    /**
     * The running offset animation. It is cancelled before a new one starts, when a drag begins
     * and when the view is detached.
     */
    private ValueAnimator mAnimator;

    public RefreshLoadmoreLayout(Context context) {
        this(context, null);
    }

    public RefreshLoadmoreLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshLoadmoreLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mHeaderHeight = (int) (60 * density);
        mBottomHeight = (int) (50 * density);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header and footer are added here, before any XML children, so the content is a later
        // child. setOffset at zero places them out of view.
        setHeaderView(new SinaRefreshView(context));
        setBottomView(new LoadingView(context));
    }

    public void setHeaderView(SinaRefreshView headerView) {
        if (mHeaderView != null) {
            removeView(mHeaderView);
        }
        mHeaderView = headerView;
        addView(headerView, new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight, Gravity.TOP));
        // Places the new view at the current offset right away; in the constructor the footer is
        // still null, which setOffset allows.
        setOffset(mOffset);
    }

    public void setBottomView(LoadingView bottomView) {
        if (mBottomView != null) {
            removeView(mBottomView);
        }
        mBottomView = bottomView;
        addView(bottomView, new LayoutParams(LayoutParams.MATCH_PARENT, mBottomHeight, Gravity.BOTTOM));
        setOffset(mOffset);
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        mListener = listener;
    }

    public void setEnableRefresh(boolean enable) {
        mEnableRefresh = enable;
    }

    public void setEnableLoadmore(boolean enable) {
        mEnableLoadmore = enable;
    }

    /**
     * When on, scrolling the content to its end loads more without a pull.
     */
    public void setAutoLoadMore(boolean autoLoadMore) {
        mAutoLoadMore = autoLoadMore;
        // Hooks the content now if it already exists; the listener itself checks mAutoLoadMore
        // each time it fires.
        hookContent();
    }

    public boolean isRefreshing() {
        return mRefreshing;
    }

    public boolean isLoadingMore() {
        return mLoadingMore;
    }

    /**
     * Shows the header in its refreshing state and calls onRefresh, whatever the enable flags; a
     * load more under way gives way. Does nothing while refreshing.
     */
    public void startRefresh() {
        if (mRefreshing) {
            return;
        }
        mRefreshing = true;
        mLoadingMore = false;
        mHeaderView.onRefreshing();
        // Holds the offset at the full header height while the listener works, until
        // finishRefreshing brings it back.
        animateTo(mHeaderHeight);
        if (mListener != null) {
            mListener.onRefresh(this);
        }
    }

    /**
     * Shows the footer and calls onLoadMore. Does nothing while refreshing or loading more.
     */
    public void startLoadMore() {
        if (mRefreshing || mLoadingMore) {
            return;
        }
        mLoadingMore = true;
        animateTo(-mBottomHeight);
        if (mListener != null) {
            mListener.onLoadMore(this);
        }
    }

    public void finishRefreshing() {
        mRefreshing = false;
        mHeaderView.reset();
        // Animates back only if the header is still showing and no finger is pulling; during a
        // drag, release sets the final position instead.
        if (mOffset > 0 && mDragMode == DRAG_NONE) {
            animateTo(0);
        }
    }

    public void finishLoadmore() {
        mLoadingMore = false;
        if (mOffset < 0 && mDragMode == DRAG_NONE) {
            animateTo(0);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hookContent();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        hookContent();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Starts a fresh gesture. Not intercepting the down lets child views still receive
                // taps.
                mDownY = ev.getY();
                mDragMode = DRAG_NONE;
                return false;
            case MotionEvent.ACTION_MOVE:
                // Once beginDrag picks a direction, returning true takes the rest of the gesture
                // from the child, and onTouchEvent receives it from then on.
                return mDragMode != DRAG_NONE || beginDrag(ev.getY() - mDownY);
            default:
                return mDragMode != DRAG_NONE;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mDragMode = DRAG_NONE;
                // Returning true on the down keeps the gesture coming here when no child took it,
                // for example a touch on an empty area.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - mDownY;
                if (mDragMode != DRAG_NONE || beginDrag(dy)) {
                    // Recomputed because beginDrag may have moved mDownY. With a slop of 8 px and
                    // a 20 px move down, mDownY grows by 8, drag gets 12 and the offset becomes 6.
                    drag(ev.getY() - mDownY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                int mode = mDragMode;
                // The mode is cleared before release, so a listener that calls finishRefreshing
                // right inside onRefresh sees no drag and animates back.
                mDragMode = DRAG_NONE;
                if (mode != DRAG_NONE) {
                    release(mode);
                }
                return true;
            default:
                return true;
        }
    }

    /** The one child that is neither the header nor the footer. */
    private View getContentView() {
        // Skips the header and footer; if there are several other children, the first one wins.
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != mHeaderView && child != mBottomView) {
                return child;
            }
        }
        return null;
    }

    /** Watches the content's scrolling, once, for auto load more. */
    private void hookContent() {
        final View content = getContentView();
        if (content == null || content == mHookedContent) {
            return;
        }
        mHookedContent = content;
        if (content instanceof RecyclerView) {
            ((RecyclerView) content).addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    // A positive dy is a scroll toward the end; being unable to scroll further
                    // down means the end has been reached.
                    if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                        autoLoadMore();
                    }
                }
            });
        } else {
            content.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
                @Override
                public void onScrollChanged() {
                    // The tree observer reports scrolls from anywhere in the window. So it checks
                    // that the content is still the hooked one, has moved off its top and cannot
                    // scroll further. A list that fits on screen does not start loading here.
                    if (content == mHookedContent && content.canScrollVertically(-1)
                            && !content.canScrollVertically(1)) {
                        autoLoadMore();
                    }
                }
            });
        }
    }

    private void autoLoadMore() {
        // Auto load more does not start while a finger is pulling; startLoadMore then rejects it
        // if a refresh or load is under way.
        if (mAutoLoadMore && mEnableLoadmore && mDragMode == DRAG_NONE) {
            startLoadMore();
        }
    }

    /** Starts a pull once the finger has moved past the slop at the content's top or end. */
    private boolean beginDrag(float dy) {
        // Moves within the slop, and any move while refreshing, never start a pull.
        if (Math.abs(dy) <= mTouchSlop || mRefreshing) {
            return false;
        }
        View content = getContentView();
        // A pull down needs the content at its top, or no content at all. It clears the
        // loading-more flag, as startRefresh does.
        if (dy > 0 && mEnableRefresh && (content == null || !content.canScrollVertically(-1))) {
            mDragMode = DRAG_DOWN;
            mLoadingMore = false;
        } else if (dy < 0 && mEnableLoadmore && !mLoadingMore
                && (content == null || !content.canScrollVertically(1))) {
            mDragMode = DRAG_UP;
        } else {
            return false;
        }
        mDownY += dy > 0 ? mTouchSlop : -mTouchSlop;
        // Stops any running animation so the finger alone sets the offset from here on.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        return true;
    }

    private void drag(float dy) {
        float offset = dy * DRAG_RATE;
        if (mDragMode == DRAG_DOWN) {
            // Clamped to between 0 and twice the header height. With a 120 px header and 300 px of
            // travel, the offset is 150 and the ratio 1.25, so the header shows its release text.
            setOffset(Math.max(0, Math.min(offset, 2 * mHeaderHeight)));
            mHeaderView.onPulling(mOffset / mHeaderHeight);
        } else {
            // Mirrors the pull down with negative offsets down to twice the footer height; the
            // footer gets no progress feedback.
            setOffset(Math.min(0, Math.max(offset, -2 * mBottomHeight)));
        }
    }

    private void release(int mode) {
        // With a 120 px header, letting go at an offset of 130 refreshes, while letting go at 100
        // springs back.
        if (mode == DRAG_DOWN && mOffset >= mHeaderHeight) {
            startRefresh();
        } else if (mode == DRAG_UP && -mOffset >= mBottomHeight) {
            startLoadMore();
        } else {
            // A short pull in either direction resets the header's arrow and text and returns to
            // zero.
            mHeaderView.reset();
            animateTo(0);
        }
    }

    private void animateTo(float target) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Starts from the current offset, so an interrupted animation or a released drag carries
        // on without a jump.
        mAnimator = ValueAnimator.ofFloat(mOffset, target);
        mAnimator.setDuration(200);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        mAnimator.start();
    }

    /** Moves the content by offset, the header down from above and the footer up from below. */
    private void setOffset(float offset) {
        mOffset = offset;
        View content = getContentView();
        if (content != null) {
            // The content moves by the offset itself: down while refreshing, up while loading
            // more.
            content.setTranslationY(offset);
        }
        if (mHeaderView != null) {
            // At offset 0 the header sits one header height above the top, out of view. At an
            // offset equal to its height it sits flush at the top.
            mHeaderView.setTranslationY(offset - mHeaderHeight);
            mHeaderView.setVisibility(offset > 0 ? VISIBLE : INVISIBLE);
        }
        if (mBottomView != null) {
            // The footer has bottom gravity, so at 0 it is pushed one footer height below the
            // edge. At minus its height it sits at the bottom.
            mBottomView.setTranslationY(offset + mBottomHeight);
            mBottomView.setVisibility(offset < 0 ? VISIBLE : INVISIBLE);
        }
    }
}

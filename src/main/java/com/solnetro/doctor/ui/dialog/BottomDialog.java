/*
 * Shows the caller's layout as a full-width dialog pinned to the bottom of the screen. create
 * stores the FragmentManager, the chained setters store the layout, dim amount, tag and listener,
 * and show() adds the fragment under the stored tag. onCreateView inflates the layout and passes
 * it to the listener so its controls can be wired. onStart then restyles the window. The setters
 * work only if they are called before the view and window are built.
 */
package com.solnetro.doctor.ui.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

/**
 * 从底部弹出的对话框：显示给定的布局，由 ViewListener 给布局里的控件绑定事件
 */
public class BottomDialog extends DialogFragment {
    private FragmentManager mFragmentManager;
    private int mLayoutRes;
    /**
     * This is the window's dim fraction, written in onStart. It is 0.2 unless setDimAmount changes
     * it.
     */
    private float mDimAmount = 0.2f;
    private String mTag = "BottomDialog";
    private ViewListener mViewListener;

    public interface ViewListener {
        void bindView(View v);
    }

    /**
     * show() depends on the manager stored here. Without create, mFragmentManager stays null.
     */
    public static BottomDialog create(FragmentManager manager) {
        BottomDialog dialog = new BottomDialog();
        dialog.mFragmentManager = manager;
        return dialog;
    }

    public BottomDialog setViewListener(ViewListener listener) {
        mViewListener = listener;
        return this;
    }

    public BottomDialog setLayoutRes(int layoutRes) {
        mLayoutRes = layoutRes;
        return this;
    }

    public BottomDialog setDimAmount(float dimAmount) {
        mDimAmount = dimAmount;
        return this;
    }

    public BottomDialog setTag(String tag) {
        mTag = tag;
        return this;
    }

    public BottomDialog show() {
        // Uses the stored manager and the tag, which defaults to BottomDialog.
        show(mFragmentManager, mTag);
        return this;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Theme 0 keeps the default dialog theme, but the title bar is dropped so the inflated
        // layout fills the dialog.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the DialogFragment adds the returned view itself.
        // mLayoutRes must be set through setLayoutRes before show().
        View v = inflater.inflate(mLayoutRes, container, false);
        if (mViewListener != null) {
            mViewListener.bindView(v);
        }
        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window exists by onStart, so it can be restyled here. The transparent background
        // lets the layout's own shape show through. MATCH_PARENT width with BOTTOM gravity
        // stretches the dialog across the lower edge of the screen.
        Window window = getDialog().getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = mDimAmount;
        params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }
}

/*
 * Builds and shows a two-wheel picker dialog in code each time show() runs. The setters only store
 * options. show() creates a button bar with cancel and confirm, an optional grey divider, and two
 * NumberPicker wheels filled from the two lists. Confirm dismisses the dialog and reports each
 * wheel's value. That value equals a list index, because each wheel runs from 0 to size minus one
 * with the strings as its displayed values. Options changed after show() apply only to the next
 * call.
 */
package com.solnetro.doctor.ui.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.List;

/**
 * A dialog with two wheels side by side (for example a number and a unit); 确定 reports the
 * picked index of each.
 */
public class DoublePicker {

    private final Activity mActivity;
    private final List<String> mFirstData;
    private final List<String> mSecondData;
    private boolean mDividerVisible;
    private boolean mCycleDisable;
    private int mGravity = Gravity.BOTTOM;
    /**
     * This is the first wheel's starting value, used as an index into mFirstData.
     */
    private int mFirstIndex;
    private int mSecondIndex;
    /**
     * Wheel text size in sp. The bar buttons use this size plus 3.
     */
    private int mTextSize = 16;
    /**
     * Padding values are kept in dp and converted to pixels only when show() builds the view.
     */
    private int mPaddingLeftRight;
    private int mPaddingTopBottom;
    private OnPickListener mOnPickListener;

    public DoublePicker(Activity activity, List<String> firstData, List<String> secondData) {
        mActivity = activity;
        mFirstData = firstData;
        mSecondData = secondData;
    }

    public void setDividerVisible(boolean visible) {
        mDividerVisible = visible;
    }

    public void setCycleDisable(boolean disable) {
        mCycleDisable = disable;
    }

    public void setGravity(int gravity) {
        mGravity = gravity;
    }

    public void setSelectedIndex(int firstIndex, int secondIndex) {
        mFirstIndex = firstIndex;
        mSecondIndex = secondIndex;
    }

    public void setTextSize(int sp) {
        mTextSize = sp;
    }

    /** Padding around the wheels, in dp. */
    public void setContentPadding(int leftRight, int topBottom) {
        mPaddingLeftRight = leftRight;
        mPaddingTopBottom = topBottom;
    }

    public void setOnPickListener(OnPickListener listener) {
        mOnPickListener = listener;
    }

    public void show() {
        final Dialog dialog = new Dialog(mActivity);
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        LinearLayout bar = new LinearLayout(mActivity);
        TextView cancel = button("取消");
        TextView ok = button("确定");
        View space = new View(mActivity);
        bar.addView(cancel);
        // A zero-width spacer with weight 1 takes all remaining width. This pushes cancel to the
        // left edge and confirm to the right.
        bar.addView(space, new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(ok);
        root.addView(bar);
        if (mDividerVisible) {
            View divider = new View(mActivity);
            divider.setBackgroundColor(0xFFDDDDDD);
            root.addView(divider, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(1)));
        }
        LinearLayout wheels = new LinearLayout(mActivity);
        wheels.setGravity(Gravity.CENTER);
        wheels.setPadding(dp(mPaddingLeftRight), dp(mPaddingTopBottom), dp(mPaddingLeftRight), dp(mPaddingTopBottom));
        // wheel() reads mCycleDisable and mTextSize, so those setters must run before show().
        final NumberPicker first = wheel(mFirstData, mFirstIndex);
        final NumberPicker second = wheel(mSecondData, mSecondIndex);
        wheels.addView(first);
        wheels.addView(second);
        root.addView(wheels);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are read at click time, so they include any scrolling done in the dialog.
                dialog.dismiss();
                if (mOnPickListener != null) {
                    mOnPickListener.onPicked(first.getValue(), second.getValue());
                }
            }
        });
        dialog.setContentView(root);
        // getWindow can return null, so it is checked before the gravity is set. The default
        // BOTTOM places the dialog at the screen's lower edge.
        if (dialog.getWindow() != null) {
            dialog.getWindow().setGravity(mGravity);
        }
        dialog.show();
    }

    private NumberPicker wheel(List<String> data, int index) {
        NumberPicker picker = new NumberPicker(mActivity);
        picker.setMinValue(0);
        // Each list needs at least one item. An empty list gives a max of -1, below the min of 0.
        picker.setMaxValue(data.size() - 1);
        // Displayed strings replace the numbers, so value i shows data.get(i).
        picker.setDisplayedValues(data.toArray(new String[data.size()]));
        picker.setValue(index);
        // The wheel wraps around unless setCycleDisable(true) was called.
        picker.setWrapSelectorWheel(!mCycleDisable);
        // Blocking descendant focus stops the wheel's inner text field from taking focus and
        // opening the keyboard.
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        // NumberPicker.setTextSize exists only from API 29 and takes pixels, hence the sp
        // conversion. Older devices keep the default wheel text size.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            picker.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, mTextSize,
                    mActivity.getResources().getDisplayMetrics()));
        }
        return picker;
    }

    private TextView button(String text) {
        TextView view = new TextView(mActivity);
        view.setText(text);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, mTextSize + 3);
        view.setPadding(dp(15), dp(10), dp(15), dp(10));
        return view;
    }

    private int dp(int dp) {
        // Truncates instead of rounding. For example, 15 dp at density 1.5 is 22.5, which becomes
        // 22.
        return (int) (dp * mActivity.getResources().getDisplayMetrics().density);
    }

    public interface OnPickListener {
        void onPicked(int firstIndex, int secondIndex);
    }
}

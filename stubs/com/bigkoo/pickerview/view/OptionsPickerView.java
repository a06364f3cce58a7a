// Stand-in for Android-PickerView: a dialog that shows the options and reports the pick.
package com.bigkoo.pickerview.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.Gravity;
import android.widget.TextView;

import com.bigkoo.pickerview.listener.OnOptionsSelectListener;

import java.util.ArrayList;
import java.util.List;

/**
 * One column of options in a single-choice list dialog: tapping an option closes the dialog and
 * reports its position as the first option, "取消" closes it without a pick.
 */
public class OptionsPickerView {
    private final Context mContext;
    private final OnOptionsSelectListener mListener;
    private final String mTitle;
    private final int mTitleBgColor;
    private final int mTitleColor;
    private final int mSelected;
    private List<?> mItems = new ArrayList<>();

    public OptionsPickerView(Context context, OnOptionsSelectListener listener, String title,
                             int titleBgColor, int titleColor, int selected) {
        mContext = context;
        mListener = listener;
        mTitle = title;
        mTitleBgColor = titleBgColor;
        mTitleColor = titleColor;
        mSelected = selected;
    }

    public void setPicker(List<?> items) {
        mItems = items == null ? new ArrayList<>() : items;
    }

    public void show() {
        String[] names = new String[mItems.size()];
        for (int i = 0; i < names.length; i++) {
            // Labels come from String.valueOf; the library uses getPickerViewText for items that
            // implement its IPickerViewData.
            names[i] = String.valueOf(mItems.get(i));
        }
        TextView title = new TextView(mContext);
        title.setText(mTitle);
        title.setGravity(Gravity.CENTER);
        title.setPadding(0, 30, 0, 30);
        title.setTextSize(18);
        title.setBackgroundColor(mTitleBgColor);
        title.setTextColor(mTitleColor);
        int checked = mSelected < names.length ? mSelected : -1;
        new AlertDialog.Builder(mContext)
                .setCustomTitle(title)
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A tap picks at once and reports 0 for the other columns and a null view;
                        // the library reports each wheel's position when its confirm button is
                        // pressed.
                        dialog.dismiss();
                        if (mListener != null) {
                            mListener.onOptionsSelect(which, 0, 0, null);
                        }
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }
}

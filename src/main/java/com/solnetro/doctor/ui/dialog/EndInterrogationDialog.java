/*
 * Asks the user to confirm ending the current consultation, in a dialog that the back key and
 * outside touches cannot close. The cancel text only dismisses it. The OK text dismisses it and
 * then calls the OnAlterClickListener, if one has been registered.
 */
package com.solnetro.doctor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solnetro.doctor.R;

/**
 * 类功能描述：结束问诊弹出框
 */

public class EndInterrogationDialog extends Dialog implements View.OnClickListener {
    private TextView mTvHintDialogCheck;
    private TextView mTvContext;
    private TextView mTvCancelDialogCheck;
    private TextView mTvOkDialogCheck;
    /**
     * Read only when OK is tapped, so it can be set before or after the dialog is shown.
     */
    private OnAlterClickListener mOnEditClickListener;

    private final Context mContext;

    public EndInterrogationDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public EndInterrogationDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The two texts are then the only way to close the dialog.
        setCancelable(false);
        this.setContentView(R.layout.end_this_time_interrogation_dialog);
        mTvHintDialogCheck = (TextView)findViewById(R.id.tv_hint_dialog_check);
        mTvContext = (TextView)findViewById(R.id.tv_context);
        mTvCancelDialogCheck = (TextView)findViewById(R.id.tv_cancel_dialog_check);
        mTvOkDialogCheck = (TextView)findViewById(R.id.tv_ok_dialog_check);
        // Both texts share the dialog's own onClick, which tells them apart by view id.
        mTvCancelDialogCheck.setOnClickListener(this);
        mTvOkDialogCheck.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Any other id falls through and does nothing.
        switch(v.getId()){
            case R.id.tv_cancel_dialog_check:
                dismiss();
                break;
            case R.id.tv_ok_dialog_check:
                alter();
                break;
        }
    }

    /**
     * Dismisses before calling back, so the listener runs with the dialog already closing; with no
     * listener the tap only dismisses.
     */
    private void alter() {
        dismiss();
        if (mOnEditClickListener != null){
            mOnEditClickListener.onAlterClick();
        }
    }

    public void setOnAlterClickListener(OnAlterClickListener onEditClickListener){
        this.mOnEditClickListener = onEditClickListener;
    }
    public interface OnAlterClickListener{
        public void onAlterClick();
    }
}

/*
 * Shows a non-cancelable dialog with one button and a hint string passed to the three-argument
 * constructor. The button calls the optional ClickTransferData and then dismisses, but only when
 * one has been set with setmClickTransferData. With none set, a tap changes nothing.
 */
package com.solnetro.doctor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.solnetro.doctor.R;
import com.solnetro.doctor.control.ClickTransferData;

public class CommonOkCenterDialog extends Dialog {

    private TextView mTvHintDialogCheck,mTvDescDialogCheck;
    private Button mDialogPosiBtn;
    /**
     * Stays null with the first two constructors; setText then shows empty text.
     */
    private String mHint;
    private ClickTransferData mClickTransferData;


    public void setmClickTransferData(ClickTransferData clickTransferData) {
        mClickTransferData = clickTransferData;
    }

    public CommonOkCenterDialog(Context context) {
        super(context);
    }

    public CommonOkCenterDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CommonOkCenterDialog(Context context, int themeResId, String hint) {
        super(context, themeResId);
        this.mHint = hint;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_start_location);
        setCancelable(false);
        mTvHintDialogCheck = (TextView) findViewById(R.id.tv_hint_dialog_check);
        mTvHintDialogCheck.setText(mHint);
        mTvDescDialogCheck = (TextView) findViewById(R.id.tv_desc_dialog_check);
        mDialogPosiBtn = (Button) findViewById(R.id.dialog_posi_btn);
        mDialogPosiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Confirm runs before dismiss, the reverse of the order in
               // CommonHintCancelOkDialog, so the callback runs while the dialog is still showing.
               if (mClickTransferData!=null){
                   mClickTransferData.confirm();
                   dismiss();
               }
            }
        });

    }

}

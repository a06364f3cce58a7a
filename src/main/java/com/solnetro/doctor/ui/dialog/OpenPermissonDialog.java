/*
 * Prompts the user, through the dialog_custom_hint layout, to grant a permission, with an OK
 * button and a cancel text. OK forwards to ClickTransferData.confirm and cancel to
 * ClickTransferData.cancel, and each then dismisses. The dialog is not cancelable, so if no
 * ClickTransferData has been set both taps do nothing and it stays on screen.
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

public class OpenPermissonDialog extends Dialog {
    /**
     * Set through setmClickTransferData and looked up on each tap rather than when the dialog is
     * created.
     */
    private ClickTransferData mClickTransferData;
    private TextView mTvHintDialogCheck;
    private TextView mTvDescDialogCheck;
    private TextView mTvCancelDialogCheck;
    private Button mDialogPosiBtn;
    private String mType;

    public void setmClickTransferData(ClickTransferData mClickTransferData) {
        this.mClickTransferData = mClickTransferData;
    }

    public OpenPermissonDialog(Context context) {
        super(context);
    }

    public OpenPermissonDialog(Context context, int theme) {
        super(context, theme);
    }

    public OpenPermissonDialog(Context context, int theme, String type){
        super(context, theme);
        mType = type;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // No title bar; this call has to come before setContentView or the window rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom_hint);
        // Keeps the back key and outside taps from closing the prompt, leaving the two buttons as
        // the only way out.
        setCancelable(false);
        mTvHintDialogCheck = (TextView)findViewById(R.id.tv_hint_dialog_check);
        mTvDescDialogCheck = (TextView)findViewById(R.id.tv_desc_dialog_check);
        mTvCancelDialogCheck = (TextView)findViewById(R.id.tv_cancel_dialog_check);
        mDialogPosiBtn = (Button) findViewById(R.id.dialog_posi_btn);
        // The callback is invoked before dismiss; the dialog closes only when a callback object is
        // present.
        mDialogPosiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickTransferData != null){
                    mClickTransferData.confirm();
                    dismiss();
                }
            }
        });
        // Same rule for the cancel text: without a callback object the tap is ignored.
        mTvCancelDialogCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mClickTransferData != null){
                    mClickTransferData.cancel();
                    dismiss();
                }
            }
        });

    }
}

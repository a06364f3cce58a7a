/*
 * Shows a non-cancelable confirm dialog whose title, description, button labels and the visibility
 * of the title and cancel views all come from a CustomDialogEntity. onCreate reads that entity
 * directly, so the dialog has to be built with the three-argument constructor before it is shown.
 * The positive button dismisses and then calls the optional ClickTransferData; cancel only
 * dismisses.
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
import com.solnetro.doctor.entity.CustomDialogEntity;

/**
 * 通用的dialog
 */
public class CommonHintCancelOkDialog extends Dialog {


    private Button mDialogPosiBtn;
    private ClickTransferData mClickTransferData;
    private CustomDialogEntity mCustomDialogEntity;
    private TextView mTvHintDialogCheck,mTvCancelDialogCheck,mTvDescDialogCheck;

    /**
     * Optional; the callback is read when the positive button is tapped, so it can be set any time
     * before that.
     */
    public void setmClickTransferData(ClickTransferData clickTransferData) {
        mClickTransferData = clickTransferData;
    }

    public CommonHintCancelOkDialog(Context context) {
        super(context);
    }

    public CommonHintCancelOkDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public CommonHintCancelOkDialog(Context context, int themeResId, CustomDialogEntity customDialogEntity) {
        super(context, themeResId);
        this.mCustomDialogEntity = customDialogEntity;
    }

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_common_cancel_ok);
        setCancelable(false);
        mTvHintDialogCheck = (TextView) findViewById(R.id.tv_hint_dialog_check);
        mTvDescDialogCheck = (TextView) findViewById(R.id.tv_desc_dialog_check);
        mTvCancelDialogCheck = (TextView) findViewById(R.id.tv_cancel_dialog_check);
        mDialogPosiBtn = (Button) findViewById(R.id.dialog_posi_btn);
        // Every text comes from the entity as is; the layout supplies no fallback labels here.
        mTvHintDialogCheck.setText(mCustomDialogEntity.getTitle());
        mTvDescDialogCheck.setText(mCustomDialogEntity.getDes());
        mTvCancelDialogCheck.setText(mCustomDialogEntity.getCancel());
        mDialogPosiBtn.setText(mCustomDialogEntity.getOk());
        // GONE rather than INVISIBLE, so a hidden title takes no space and the description moves
        // up.
        if (mCustomDialogEntity.isShowTitle()){
            mTvHintDialogCheck.setVisibility(View.VISIBLE);
        }else {
            mTvHintDialogCheck.setVisibility(View.GONE);
        }
        // When cancel is hidden, the positive button is the only way to close the dialog, since
        // setCancelable(false) blocks back and outside taps.
        if (mCustomDialogEntity.isShowCancel()){
            mTvCancelDialogCheck.setVisibility(View.VISIBLE);
        }else {
            mTvCancelDialogCheck.setVisibility(View.GONE);
        }
        mDialogPosiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before confirm runs, so the callback runs after the
                // dialog has started closing.
                dismiss();
                if (mClickTransferData!=null) {
                    mClickTransferData.confirm();
                }
            }
        });
        mTvCancelDialogCheck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel never invokes the ClickTransferData.
                dismiss();
            }
        });

    }

}

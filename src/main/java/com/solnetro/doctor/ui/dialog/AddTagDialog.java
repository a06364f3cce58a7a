/*
 * Shows a non-cancelable dialog that reads a value typed into an EditText and passes it as a
 * string to a registered listener. onCreate inflates the layout and wires the cancel and ok views
 * to onClick. Cancel only dismisses. Ok runs alter, which reads the text, dismisses, then notifies
 * the listener if one is set.
 */
package com.solnetro.doctor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yzc.lytlibrary.logger.Logger;
import com.solnetro.doctor.R;
import com.solnetro.doctor.utils.EdtUtil;

public class AddTagDialog extends Dialog implements View.OnClickListener{

    private final Context mContext;
    private TextView mTvHintDialogCheck,mTvCancelDialogCheck,mTvOkDialogCheck;
    private EditText mItemChlidNum;
    private OnAlterClickListener mOnEditClickListener;

    public AddTagDialog(Context context) {
        super(context);
        this.mContext = context;
    }

    public AddTagDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Back key and outside touches do not close the dialog, so the cancel and ok views are the
        // only ways out.
        setCancelable(false);
        setContentView(R.layout.update_goods_num_dialog);
        //初始化控件
        mTvHintDialogCheck = (TextView) findViewById(R.id.tv_hint_dialog_check);
        mItemChlidNum = (EditText) findViewById(R.id.item_chlid_num);
        mTvCancelDialogCheck = (TextView) findViewById(R.id.tv_cancel_dialog_check);
        mTvOkDialogCheck = (TextView) findViewById(R.id.tv_ok_dialog_check);
        //设置监听器
        mTvCancelDialogCheck.setOnClickListener(this);
        mTvOkDialogCheck.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Dispatch is by view id; clicks from any other view are ignored.
        int i = view.getId();
        if (i == R.id.tv_cancel_dialog_check) {
            dismiss();

        } else if (i == R.id.tv_ok_dialog_check) {
            alter();

        }
    }

    /**
     * 修改数量
     */
    private void alter() {
        // The text is read before dismiss so the value reflects what was typed at the moment ok
        // was tapped.
        String num = EdtUtil.getEdtText(mItemChlidNum);
        dismiss();
        // With no listener set, the value is only logged and otherwise dropped.
        if (mOnEditClickListener != null) {
            mOnEditClickListener.onAlterClick(num);
        }
        Logger.v("system----------修改后的数量----------->" + num);
    }

    /**
     * 修改
     */
    public interface OnAlterClickListener {
        /**
         * 修改方法；
         *
         * @param num 商品的数量
         */
        void onAlterClick(String num);
    }

    /**
     * The listener is read at click time, so it may be set before or after the dialog is shown.
     */
    public void setOnAlterClickListener(OnAlterClickListener onEditClickListener) {
        this.mOnEditClickListener = onEditClickListener;
    }

}

/*
 * Shows a non-cancelable, title-less update prompt built from the version string, message and
 * forced flag given to the five-argument constructor. onCreate fills the layout and shows one of
 * two button sets: a single forced-update button, or an update/later pair where "later" only
 * dismisses. The caller's listener is read from its field during onCreate, so it must be set
 * before the dialog is first shown.
 */
package com.solnetro.doctor.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnetro.doctor.R;

public class VersionUpdateDialog extends Dialog {

    private TextView mTvForcedUpdate;
    /**
     * Click handler shared by the forced-update and update-now buttons; if it is still null when
     * onCreate runs, those buttons get no handler.
     */
    private VersionUpdateDialog.LisjOnclickLisetner mLisjOnclickLisetner;
    /**
     * When true, only the forced-update button can be reached, and back or an outside touch cannot
     * close the dialog.
     */
    private boolean mIsFore;
    private String mCode;
    private String mMessage;
    private TextView mTvVersionCode;
    private TextView mTvVersionUpdateContent;
    private TextView mTvNowUpdate;
    private TextView mTvLatterSay;
    private LinearLayout mLlUpdate;
    private TextView mTvTitleVersionCode;

    public void setLisjOnclickLisetner(VersionUpdateDialog.LisjOnclickLisetner listener) {
        mLisjOnclickLisetner = listener;
    }


    public VersionUpdateDialog(Context context) {
        super(context);
    }

    public VersionUpdateDialog(Context context, int themeResId) {
        super(context, themeResId);
    }


    /**
     * Only this constructor sets the version, message and forced flag; the other two leave mCode
     * and mMessage null and the flag false, which gives the update/later layout.
     */
    public VersionUpdateDialog(Context context, int themeResId, String code, String message, boolean isFore) {
        super(context, themeResId);
        mCode = code;
        mMessage = message;
        mIsFore = isFore;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.version_update);
        setCancelable(false);


        mTvVersionCode = (TextView) findViewById(R.id.tv_version_code);
        mTvVersionUpdateContent = (TextView) findViewById(R.id.tv_version_update_content);
        mTvLatterSay = (TextView) findViewById(R.id.tv_latter_say);
        mTvNowUpdate = (TextView) findViewById(R.id.tv_now_update);
        mTvForcedUpdate = (TextView) findViewById(R.id.tv_forced_update);
        mLlUpdate = (LinearLayout) findViewById(R.id.ll_update);
        mTvTitleVersionCode = (TextView) findViewById(R.id.tv_title_version_code);

        // With mCode "2.1", the title reads "发现新版本  V2.1" and the version label reads "v2.1".
        mTvTitleVersionCode.setText("发现新版本  "+"V"+mCode);
        mTvVersionCode.setText("v" + mCode);
        mTvVersionUpdateContent.setText(mMessage);
        setCancelable(false);
        // Forced mode hides the ll_update row, so the dismissing "later" button cannot be reached.
        if (mIsFore) {
            mTvForcedUpdate.setVisibility(View.VISIBLE);
            mLlUpdate.setVisibility(View.GONE);
            mTvForcedUpdate.setOnClickListener(mLisjOnclickLisetner);

        } else {
            mLlUpdate.setVisibility(View.VISIBLE);
            mTvNowUpdate.setOnClickListener(mLisjOnclickLisetner);
            mTvLatterSay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                        dismiss();
                }
            });
        }
    }


    /**
     * Listener type specific to this dialog; it adds nothing beyond View.OnClickListener.
     */
    public interface LisjOnclickLisetner extends View.OnClickListener {
        @Override
        void onClick(View v);

    }
}

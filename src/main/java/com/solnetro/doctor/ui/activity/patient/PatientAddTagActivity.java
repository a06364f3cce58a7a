/*
 * Edits a patient's tag list, passed in as the "bq" string-list extra, and hands it back on
 * submit. initDatas rebuilds the flow layout from list each time it is called: one chip per tag
 * with a remove icon, followed by an add item that opens an input dialog. Removing or adding a tag
 * first changes list and then calls initDatas again to redraw, which also reapplies the title and
 * back button. Submit returns the same list under "bg" with result code 1 and finishes.
 */
package com.solnetro.doctor.ui.activity.patient;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.ui.views.AddTagFlowLayout;
import com.solnetro.doctor.utils.StringEmptyUtil;

import java.util.ArrayList;

public class PatientAddTagActivity extends SolneTroBaseActivity  {

    private AddTagFlowLayout mFlowLayout;

    LayoutInflater mInflater;
    /**
     * The one list shared by the chips, the add dialog and submit; it is edited in place and
     * returned as it is.
     */
    ArrayList<String> list;
    private EditText mEtAddTag;

    TextView mEditItem;

    private String mUmengData = "";
    @Override
    protected void initViews() {
        mFlowLayout = (AddTagFlowLayout) findViewById(R.id.id_flowlayout);

        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The caller must read the result under "bg", a different key from the incoming
                // "bq".
                PatientAddTagActivity.this.setResult(1,new Intent(PatientAddTagActivity.this,PatientInformationActivity.class).putStringArrayListExtra("bg",list));
                PatientAddTagActivity.this.finish();
            }
        });

        // Read here because initDatas iterates it to build the chips.
        list = getIntent().getStringArrayListExtra("bq");
        mInflater = LayoutInflater.from(this);

    }

    @Override
    protected void initDatas() {
        mUmengData = getIntent().getStringExtra("UMENG_DATA_MSG");
        setTitleCenter("患者标签");
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringEmptyUtil.isEmpty(mUmengData)){
                    killSelf();
                }else {
                    //友盟回调
                    goToActivity(MainActivity.class);
                }
            }
        });
        // Clearing first stops each redraw from duplicating the chips or the add item.
        mFlowLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            LinearLayout mLinearLayout = (LinearLayout) mInflater.inflate(R.layout.add_tv_item_flow,mFlowLayout,false);
            TextView mTv = (TextView) mLinearLayout.findViewById(R.id.tv);
            // Chips are added in list order before the add item, so a chip's view index equals its
            // list index; the final copy lets the listener use it.
            final int index = i;
            mLinearLayout.findViewById(R.id.iv).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Removes the view and the list entry at the same index, then redraws. For
                    // example, with tags A, B, C, removing B drops index 1 and leaves A, C,
                    // rebuilt with fresh indexes 0 and 1.
                    mFlowLayout.removeViewAt(index);
                    list.remove(index);
                    initDatas();
                }
            });
            mTv.setText(list.get(index));
            mFlowLayout.addView(mLinearLayout);
        }
        // Appended after all chips, so it always stays last in the layout.
        mEditItem = (TextView) mInflater.inflate(R.layout.edit_item_flow,mFlowLayout,false);
        mFlowLayout.addView(mEditItem);
        mEditItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText mEditText = new EditText(PatientAddTagActivity.this);
                AlertDialog.Builder inputDialog =
                        new AlertDialog.Builder(PatientAddTagActivity.this);
                LayoutInflater inflater = LayoutInflater.from(PatientAddTagActivity.this);
                View v  = inflater.inflate(R.layout.activity_dialog_add_tag, null);
                inputDialog.setView(v);
                inputDialog.setCancelable(false);
                mEtAddTag = (EditText)v.findViewById(R.id.et_add_tag);
                TextView mTvCancel = (TextView)v.findViewById(R.id.tv_cancel);
                TextView mTvOk = (TextView)v.findViewById(R.id.tv_ok);
                final AlertDialog inpudialog = inputDialog.show();
                mTvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        inpudialog.dismiss();
                    }
                });
                mTvOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        String content = mEtAddTag.getText().toString();

                        // Empty input is ignored; any other text, including only blanks, becomes a
                        // tag before the redraw.
                        if (!content.equals("")) {
                            list.add(content);
                            initDatas();
                        }

                        inpudialog.dismiss();

                    }
                });

            }
        });

    }

    @Override
    protected int setRootViews() {
        return R.layout.activity_patient_add_tag;
    }
}

/*
 * Lists quick-reply entries in a vertical RecyclerView and lets the user append new ones through a
 * dialog. initDatas sets up the title bar and the layout manager. requestListData then fills
 * listData with six sample entries and attaches a new QuickReplyAdapter over it. Both the add icon
 * and the add row open showDialog. Its OK button appends a non-empty entry to listData, tells the
 * adapter to refresh and advances nextReplyId.
 */
package com.solnetro.doctor.ui.activity.patient;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.adapter.QuickReplyAdapter;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.entity.QuickReplyEntity;
import com.solnetro.doctor.utils.StringEmptyUtil;

import java.util.ArrayList;
import java.util.List;

public class QuickReplyActivity extends SolneTroBaseActivity implements View.OnClickListener {
    private RelativeLayout mRlAddReply;
    private ImageView mImgvAdd;
    private RecyclerView mRecyQuickReply;

    private QuickReplyAdapter mQuickReplyAdapter;
    private EditText mEtAddReply;

    private String mUmengData = "";
    private List<QuickReplyEntity> listData;
    /**
     * Starts at 6 because requestListData seeds ids "0" to "5". The first entry added gets id "6",
     * the next "7", and so on.
     */
    private int nextReplyId = 6;//当前添加id

    @Override
    protected void initViews() {
        mRlAddReply = (RelativeLayout) this.findViewById(R.id.rl_add_reply);
        mImgvAdd = (ImageView) this.findViewById(R.id.imgv_add);
        mRecyQuickReply = (RecyclerView) this.findViewById(R.id.recy_quick_reply);

        mImgvAdd.setOnClickListener(this);
        mRlAddReply.setOnClickListener(this);

    }

    @Override
    protected void initDatas() {
        Intent intent = getIntent();
        mUmengData = intent.getStringExtra("UMENG_DATA_MSG");

        setTitleCenter("快捷回复");
        // When the UMENG_DATA_MSG extra is empty, the back button just closes this screen;
        // otherwise it goes to MainActivity.
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringEmptyUtil.isEmpty(mUmengData)) {
                    killSelf();
                } else {
                    goToActivity(MainActivity.class);
                }
            }
        });
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyQuickReply.setLayoutManager(linearLayoutManager);
        requestListData();
    }

    public void requestListData() {
        listData = new ArrayList<>();
        // Every seed entry has the same text and only the id differs. The adapter is created over
        // listData itself, the same list the OK handler later appends to.
        for (int i = 0; i < 6; i++) {
            QuickReplyEntity quickReplyEntity = new QuickReplyEntity();
            quickReplyEntity.setContext("你好，我是李明医生");
            quickReplyEntity.setId("" + i);
            listData.add(quickReplyEntity);

        }
        Log.e("devuser", "list：" + listData.size());
        mQuickReplyAdapter = new QuickReplyAdapter(this, listData);
        mRecyQuickReply.setAdapter(mQuickReplyAdapter);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgv_add:
                showDialog();
                break;
            case R.id.rl_add_reply:
                showDialog();
                break;
        }

    }
    public void showDialog(){
        final EditText editText = new EditText(this);
        AlertDialog.Builder inputDialog =
                new AlertDialog.Builder(this);

        View addView = View.inflate(this, R.layout.activity_dialog_edit_quick_reply, null);
        inputDialog.setView(addView);
        // The dialog is not cancelable, so back or an outside tap does not dismiss it. Only Cancel
        // or OK close it.
        inputDialog.setCancelable(false);
        // This field is rebound to the new dialog's field each time showDialog runs, so the OK
        // handler reads the text of its own dialog.
        mEtAddReply=(EditText)addView.findViewById(R.id.et_add_reply);
        TextView tvCancel=(TextView)addView.findViewById(R.id.tv_cancel);
        TextView tvOk=(TextView)addView.findViewById(R.id.tv_ok);
        // show() builds and displays the dialog and returns it, so the button handlers can dismiss
        // it.
        final AlertDialog dialog = inputDialog.show();

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String s = mEtAddReply.getText().toString();
                // Only the exact empty string is skipped; text made only of spaces is still added.
                // The id is read before nextReplyId advances, and it advances only when an entry
                // is added, so skipped input uses up no id.
                if(!s.equals("")){
                    QuickReplyEntity quickReplyEntity=new QuickReplyEntity();
                    quickReplyEntity.setContext(s);
                    quickReplyEntity.setId(""+nextReplyId);
                    listData.add(quickReplyEntity);
                    mQuickReplyAdapter.notifyDataSetChanged();
                    nextReplyId++;
                }
                dialog.dismiss();
            }
        });

    }

    @Override
    protected int setRootViews() {
        return R.layout.activity_quick_reply;
    }
}

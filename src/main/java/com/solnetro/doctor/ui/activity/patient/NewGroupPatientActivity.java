/*
 * Entry screen for group notices: one row opens SelectPatientActivity with fromId "0" and an empty
 * groupId, and the text link opens GroupsActivity. The back button closes this screen, or opens
 * MainActivity when the "UMENG_DATA_MSG" extra is non-empty.
 */
package com.solnetro.doctor.ui.activity.patient;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.ui.activity.emchat.GroupsActivity;
import com.solnetro.doctor.utils.StringEmptyUtil;

public class NewGroupPatientActivity extends SolneTroBaseActivity implements View.OnClickListener{


    private LinearLayout mAddGroup;
    private TextView mNewGroup;
    /**
     * Set from the Intent in initDatas; when StringEmptyUtil reports it empty, the back button
     * calls killSelf instead of opening MainActivity.
     */
    private String mUmengData = "";

    @Override
    protected void initViews() {
        mAddGroup = (LinearLayout)findViewById(R.id.ll_add_group);
        mNewGroup = (TextView)findViewById(R.id.tv_new_group);

        mAddGroup.setOnClickListener(this);
        mNewGroup.setOnClickListener(this);

    }

    @Override
    protected void initDatas() {
        mUmengData = getIntent().getStringExtra("UMENG_DATA_MSG");
        setTitleCenter("群发通知");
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

    }

    @Override
    protected int setRootViews() {
        return R.layout.activity_new_group_patient;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_add_group:
                // groupId is sent as an empty string rather than left out, so getStringExtra in
                // the receiver yields "" instead of null.
                Intent intent = new Intent(NewGroupPatientActivity.this, SelectPatientActivity.class);
                intent.putExtra("fromId","0");
                intent.putExtra("groupId","");
                startActivity(intent);
                break;
            case R.id.tv_new_group:
                goToActivity(GroupsActivity.class);
                break;

        }
    }
}

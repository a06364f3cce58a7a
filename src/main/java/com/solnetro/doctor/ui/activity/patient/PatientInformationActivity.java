/*
 * Shows a patient screen whose rows each open another activity and whose flow layout renders a
 * list of tag strings as inflated text views. initViews binds the rows and the flow layout and
 * makes this activity their click listener. initDatas then reads the intent extra, sets the title
 * bar, seeds four tags and calls updateData, which needs mflowlayout to be bound already. Tapping
 * the flow layout starts an activity for result with request code 1, and onActivityResult replaces
 * list with the returned one and redraws.
 */
package com.solnetro.doctor.ui.activity.patient;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.ui.views.AddTagFlowLayout;
import com.solnetro.doctor.utils.StringEmptyUtil;

import java.util.ArrayList;

public class PatientInformationActivity extends SolneTroBaseActivity implements View.OnClickListener {


    private AddTagFlowLayout mflowlayout;
    private RelativeLayout mTag;
    private RelativeLayout mPatientTag;
    private RelativeLayout mVisitPlan;
    private RelativeLayout mDesignGroup;
    private RelativeLayout mMedicalRecord;

    /**
     * Holds the UMENG_DATA_MSG intent extra. The back button closes this screen when it is empty
     * and opens MainActivity otherwise.
     */
    private String mUmengData = "";

    @Override
    protected void initViews() {
        mTag = (RelativeLayout) findViewById(R.id.rl_tag);
        mPatientTag = (RelativeLayout) findViewById(R.id.rl_patient_tag);
        mVisitPlan = (RelativeLayout) findViewById(R.id.rl_visit_plan);
        mDesignGroup = (RelativeLayout) findViewById(R.id.rl_design_group);
        mMedicalRecord = (RelativeLayout) findViewById(R.id.rl_medical_record);
        mflowlayout = (AddTagFlowLayout) findViewById(R.id.id_flowlayout);

        mTag.setOnClickListener(this);
        mPatientTag.setOnClickListener(this);
        mVisitPlan.setOnClickListener(this);
        mDesignGroup.setOnClickListener(this);
        mMedicalRecord.setOnClickListener(this);

    }

    @Override
    protected void initDatas() {
        Intent intent = getIntent();
        mUmengData = intent.getStringExtra("UMENG_DATA_MSG");

        setTitleCenter("患者资料");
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


        // These four default tags are shown before any result comes back. list and mInflater must
        // both be set before updateData runs.
        list = new ArrayList<>();
        list.add("发烧");
        list.add("感冒");
        list.add("皮炎");
        list.add("过敏");
        mInflater = LayoutInflater.from(this);

        updateData();

    }

    @Override
    public void onClick(View v) {
        // Each row opens the activity named in its case. Any id not listed falls through with no
        // action.
        switch (v.getId()) {
            case R.id.rl_tag:
                goToActivity(PatientTagActivity.class);
                break;
            case R.id.rl_patient_tag:
                goToActivity(AddPatientActivity.class);
                break;
            case R.id.rl_visit_plan:
                goToActivity(VisitPlanActivity.class);
                break;
            case R.id.rl_design_group:
                goToActivity(QuickReplyActivity.class);
                break;
            case R.id.rl_medical_record:
                goToActivity(NewVisitPlanActivity.class);

                break;
        }

    }


    ArrayList<String> list;
    LayoutInflater mInflater;

    private void updateData() {
        // Clearing first lets updateData run again after a result without duplicating tags. With
        // an empty list the layout is simply left blank.
        mflowlayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            // Inflating with attachToRoot false keeps the layout params the item gets from the
            // flow layout, but leaves attaching it to addView below.
            TextView tv = (TextView) mInflater.inflate(R.layout.item_flow,
                    mflowlayout, false);
            tv.setText(list.get(i));
            mflowlayout.addView(tv);
        }

        // The listener is set on the whole layout, not on each tag, and replaced on every call. It
        // reads the list field at click time, so the launched activity gets the current list.
        mflowlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(PatientInformationActivity.this, PatientAddTagActivity.class).putStringArrayListExtra("bq", list), 1);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null intent, as when the launched screen finishes without setting a result, leaves the
        // tags unchanged. Request code 1 matches the one used in updateData.
        if (data != null) {

            if (requestCode == 1) {
                list = data.getStringArrayListExtra("bg");
                updateData();
            }

        }
    }


    @Override
    protected int setRootViews() {
        return R.layout.activity_patient_information;
    }
}

/*
 * A follow-up plan menu screen: five rows each open another screen through goToActivity. The
 * header's left button either closes this screen or opens MainActivity, depending on whether the
 * UMENG_DATA_MSG extra came with the intent.
 */
package com.solnetro.doctor.ui.activity.patient;

import android.view.View;
import android.widget.RelativeLayout;

import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.utils.StringEmptyUtil;

public class VisitPlanActivity extends SolneTroBaseActivity implements View.OnClickListener {

    private String mUmengData = "";
    private RelativeLayout mVisit;
    private RelativeLayout mZaochan;
    private RelativeLayout mVisitPlan;
    private RelativeLayout mVisitEnd;
    private RelativeLayout mKeshi;

    @Override
    protected int setRootViews() {
        return R.layout.activity_visit_plan;
    }

    @Override
    protected void initViews() {
        mVisit = (RelativeLayout) findViewById(R.id.rl_visit);
        mZaochan = (RelativeLayout) findViewById(R.id.rl_zaochan);
        mVisitPlan = (RelativeLayout) findViewById(R.id.rl_visit_plan);
        mVisitEnd = (RelativeLayout) findViewById(R.id.rl_visit_end);
        mKeshi = (RelativeLayout) findViewById(R.id.rl_keshi);


        mVisit.setOnClickListener(this);
        mZaochan.setOnClickListener(this);
        mVisitPlan.setOnClickListener(this);
        mVisitEnd.setOnClickListener(this);
        mKeshi.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        mUmengData = getIntent().getStringExtra("UMENG_DATA_MSG");
        //标题中间
        setTitleCenter("随访计划");

        //标题左边
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no UMENG_DATA_MSG value (empty by StringEmptyUtil) the screen closes
                // itself; with one, it opens MainActivity instead.
                if (StringEmptyUtil.isEmpty(mUmengData))
                    killSelf();
                else
                    goToActivity(MainActivity.class);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.rl_visit:
                goToActivity(PatientTagActivity.class);
                break;
            case R.id.rl_zaochan:
                goToActivity(AddPatientActivity.class);
                break;
            case R.id.rl_visit_plan:
                goToActivity(VisitTimeActivity.class);
                break;
            // rl_visit_end and rl_keshi both open GroupPatientActivity.
            case R.id.rl_visit_end:
                goToActivity(GroupPatientActivity.class);
                break;
            case R.id.rl_keshi:
                goToActivity(GroupPatientActivity.class);
                break;
        }
    }


}

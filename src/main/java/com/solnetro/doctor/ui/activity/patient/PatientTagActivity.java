package com.solnetro.doctor.ui.activity.patient;

import android.view.View;

import com.solnetro.doctor.R;
import com.solnetro.doctor.base.SolneTroBaseActivity;

/**
 * The patient tags screen; no tags are kept yet, so it says so.
 */
public class PatientTagActivity extends SolneTroBaseActivity {

    @Override
    protected int setRootViews() {
        return R.layout.activity_patient_tag;
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initDatas() {
        setTitleCenter("患者标签");
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                killSelf();
            }
        });
    }
}

/*
 * Offers two ways to add a patient: the QR-code screen and the phone-number screen. The back
 * button either just finishes this activity or, when it was started with a non-empty
 * "UMENG_DATA_MSG" extra, opens MainActivity.
 */
package com.solnetro.doctor.ui.activity.patient;

import android.view.View;
import android.widget.RelativeLayout;

import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.ui.activity.user.DoctorCodeActivity;
import com.solnetro.doctor.utils.StringEmptyUtil;

public class AddPatientActivity extends SolneTroBaseActivity implements View.OnClickListener {
    private RelativeLayout mQuickMark;
    private RelativeLayout mAddPhone;
    private String mUmengData = "";

    @Override
    protected int setRootViews() {
        return R.layout.activity_add_patient;
    }

    @Override
    protected void initViews() {
        mQuickMark = (RelativeLayout) findViewById(R.id.rl_add_quickmark);
        mAddPhone = (RelativeLayout) findViewById(R.id.rl_add_phone);
        mQuickMark.setOnClickListener(this);
        mAddPhone.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        // getStringExtra returns null when the intent has no such extra, so the initial "" is
        // overwritten either way.
        mUmengData = this.getIntent().getStringExtra("UMENG_DATA_MSG");
        setTitleCenter("添加患者");
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty or missing extra means the screen was reached normally and can simply
                // close. Otherwise the back button opens MainActivity.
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
            case R.id.rl_add_quickmark:
                this.goToActivity(DoctorCodeActivity.class);
                break;
            case R.id.rl_add_phone:
                this.goToActivity(AddPhoneNumberActivity.class);
                break;
            default:
                break;
        }
    }
}

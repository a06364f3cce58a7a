/*
 * Confirmation screen for a completed withdrawal: the title bar's left button closes it, and the
 * submit button opens MainActivity through the base class's goToActivity instead of simply
 * finishing this screen.
 */
package com.solnetro.doctor.ui.activity.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.base.SolneTroBaseActivity;

public class DoctorDrawSuccessActivity extends SolneTroBaseActivity implements View.OnClickListener {

    private ImageView mImgv;
    private TextView mTvSuccess;
    private TextView mTvDes;
    private TextView mTvSubmit;

    @Override
    protected int setRootViews() {
        return R.layout.activity_doctor_draw_success;
    }

    @Override
    protected void initViews() {
        mImgv = (ImageView) findViewById(R.id.imgv);
        mTvSuccess = (TextView) findViewById(R.id.tv_success);
        mTvDes = (TextView) findViewById(R.id.tv_des);
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
        mTvSubmit.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        setTitleCenter("提现成功");
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                killSelf();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_submit:
                goToActivity(MainActivity.class);
                break;
        }
    }
}

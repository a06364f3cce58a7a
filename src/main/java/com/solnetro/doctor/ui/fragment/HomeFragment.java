/*
 * Home screen fragment. setRootView supplies the layout, and initViews makes this fragment the
 * click listener of seven entry views. onClick routes each view id to a screen. The first four
 * entries open DoctorOrderActivity, each with an order type string from 1 to 4. The other three
 * open the follow-up question, message and patient management screens. onBackPressed never
 * consumes the back key.
 */
package com.solnetro.doctor.ui.fragment;

import android.view.View;

import com.solnetro.doctor.R;
import com.solnetro.doctor.base.SolneTroBaseFragment;
import com.solnetro.doctor.ui.activity.msg.MessageActivity;
import com.solnetro.doctor.ui.activity.order.DoctorOrderActivity;
import com.solnetro.doctor.ui.activity.order.DoctorQuestionActivity;
import com.solnetro.doctor.ui.activity.patient.PatientControlActivity;

/**
 * 首页：四种订单、追问、我的消息、患者管理的入口
 */
public class HomeFragment extends SolneTroBaseFragment implements View.OnClickListener {

    @Override
    protected int setRootView() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
        // mRootView must already hold the inflated fragment_home layout. If one of these ids is
        // missing, findViewById returns null and the call throws.
        mRootView.findViewById(R.id.tv_home_phone).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_home_appoint).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_home_graphic).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_home_report).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_home_question).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_home_message).setOnClickListener(this);
        mRootView.findViewById(R.id.tv_home_patient).setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        setTitleCenter("首页");
    }

    @Override
    public void onClick(View view) {
        // Only the seven ids wired in initViews reach this switch, so the default branch does
        // nothing. The type strings 1 to 4 follow the order of the first four cases: phone,
        // appointment, picture-and-text, report.
        switch (view.getId()) {
            case R.id.tv_home_phone://电话速诊
                DoctorOrderActivity.start(mActivity, "1");
                break;
            case R.id.tv_home_appoint://预约问诊
                DoctorOrderActivity.start(mActivity, "2");
                break;
            case R.id.tv_home_graphic://图文速诊
                DoctorOrderActivity.start(mActivity, "3");
                break;
            case R.id.tv_home_report://报告解读
                DoctorOrderActivity.start(mActivity, "4");
                break;
            case R.id.tv_home_question://追问
                goTOActivity(DoctorQuestionActivity.class);
                break;
            case R.id.tv_home_message://我的消息
                MessageActivity.start(mActivity);
                break;
            case R.id.tv_home_patient://患者管理
                goTOActivity(PatientControlActivity.class);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onBackPressed() {
        // Returns false, so this fragment never claims the back press for itself.
        return false;
    }
}

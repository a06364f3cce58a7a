/*
 * Shows the doctor's own profile page and sends its row taps to other screens. Each onResume
 * starts two POST requests. requestIsAuth stores the qualification state in mState, which onClick
 * then uses to choose a target for the auth and identity rows. requestUserInfo fills the name,
 * title, hospital, avatar and WeChat-binding label, and keeps the unionid in mWxid for the bind
 * row. In both requests, code "-1" clears the saved token, opens login and closes MainActivity;
 * any other non-"0" code or any exception shows a server-error toast.
 */
package com.solnetro.doctor.ui.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.yzc.lytlibrary.logger.Logger;
import com.example.yzc.lytlibrary.net.JsonGenericsSerializator;
import com.example.yzc.lytlibrary.net.NetCallBack;
import com.google.gson.Gson;
import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseFragment;
import com.solnetro.doctor.entity.DoctorInfoEntity;
import com.solnetro.doctor.entity.StateEntity;
import com.solnetro.doctor.entity.UploadDoctorEntity;
import com.solnetro.doctor.ui.activity.set.NewSettingActivity;
import com.solnetro.doctor.ui.activity.user.DoctorAuthActivity;
import com.solnetro.doctor.ui.activity.user.DoctorCodeActivity;
import com.solnetro.doctor.ui.activity.user.DoctorEvaluateActivity;
import com.solnetro.doctor.ui.activity.user.DoctorIncomeActivity;
import com.solnetro.doctor.ui.activity.user.DoctorRecordActivity;
import com.solnetro.doctor.ui.activity.user.LoginActivity;
import com.solnetro.doctor.ui.activity.user.PersonInfoActivity;
import com.solnetro.doctor.utils.CiticToast;
import com.solnetro.doctor.utils.HttpUtil;
import com.solnetro.doctor.utils.ShareUtil;
import com.solnetro.doctor.utils.StringEmptyUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.Call;

public class MeFragment extends SolneTroBaseFragment implements View.OnClickListener {
    private RelativeLayout mRlOne;
    private CircleImageView mImgvDoctorImg;
    private TextView mTvDoctorName;
    private TextView mTvDoctorTitle;
    private TextView mTvCompany;
    private RelativeLayout mRlTwo;
    private LinearLayout mRlThree;
    private RelativeLayout mRlIncome;
    private RelativeLayout mRlMp;
    private RelativeLayout mRlRecord;
    private RelativeLayout mRlEvaluation;
    private RelativeLayout mRlBindWechat;
    private RelativeLayout mRlSet;
    private TextView mTvState;
    /**
     * Holds the most recent parsed profile response; it is replaced on every successful parse in
     * requestUserInfo.
     */
    private DoctorInfoEntity mDoctorInfoEntity;
    /**
     * Holds 0 (not verified), 1 (verified), 2 (under review) or 3 (rejected), as set by
     * requestIsAuth. Before the first response it keeps the int default 0, so taps are handled as
     * "not verified".
     */
    private int mState;
    private TextView mTvBindWx;
    /**
     * Holds the unionid from the latest profile response. The bind-WeChat row does nothing while
     * this is null or empty.
     */
    private String mWxid;

    @Override
    protected void initDatas() {

    }

    @Override
    protected void initViews() {
        mRlOne = (RelativeLayout) mRootView.findViewById(R.id.rl_one);
        mImgvDoctorImg = (CircleImageView) mRootView.findViewById(R.id.imgv_doctor_img);
        mTvDoctorName = (TextView) mRootView.findViewById(R.id.tv_doctor_name);
        mTvDoctorTitle = (TextView) mRootView.findViewById(R.id.tv_doctor_title);
        mTvCompany = (TextView) mRootView.findViewById(R.id.tv_company);
        mRlTwo = (RelativeLayout) mRootView.findViewById(R.id.rl_two);
        mRlThree = (LinearLayout) mRootView.findViewById(R.id.rl_three);
        mRlIncome = (RelativeLayout) mRootView.findViewById(R.id.rl_income);
        mRlMp = (RelativeLayout) mRootView.findViewById(R.id.rl_mp);
        mRlRecord = (RelativeLayout) mRootView.findViewById(R.id.rl_record);
        mRlEvaluation = (RelativeLayout) mRootView.findViewById(R.id.rl_evaluation);
        mRlBindWechat = (RelativeLayout) mRootView.findViewById(R.id.rl_bind_wechat);
        mRlSet = (RelativeLayout) mRootView.findViewById(R.id.rl_set);
        mTvState = (TextView) mRootView.findViewById(R.id.tv_state);
        mTvBindWx = (TextView) mRootView.findViewById(R.id.tv_bind_wx);
        // All eight rows share this fragment as their listener; onClick tells them apart by view
        // id.
        mRlSet.setOnClickListener(this);
        mRlBindWechat.setOnClickListener(this);
        mRlEvaluation.setOnClickListener(this);
        mRlRecord.setOnClickListener(this);
        mRlMp.setOnClickListener(this);
        mRlIncome.setOnClickListener(this);
        mRlOne.setOnClickListener(this);
        mRlTwo.setOnClickListener(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both requests run on every resume, so returning from the auth or profile screens shows
        // fresh data.
        requestIsAuth();
        requestUserInfo();
    }

    @Override
    protected int setRootView() {
        return R.layout.fragment_mine_center;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_one://个人信息
                goTOActivity(PersonInfoActivity.class);
                break;
            case R.id.rl_two://资质认证
                // State 1 falls through with no action, which doesn't matter because requestIsAuth
                // hides this row in that state.
                if (mState == 0 || mState == 3) {
                    goTOActivity(DoctorAuthActivity.class);
                } else if (mState == 2) {
                    CiticToast.showKevinToast(mActivity, "您的信息正在审核中");
                }
                break;
            case R.id.rl_income://收入管理
                goTOActivity(DoctorIncomeActivity.class);
                break;
            case R.id.rl_mp://身份标识
                // Example: with mState 3 a tap shows the "submit your verification" toast and
                // opens DoctorAuthActivity; with mState 1 it opens DoctorCodeActivity instead.
                if (mState == 0 || mState == 3) {
                    CiticToast.showKevinToast(mActivity, "请您提交医师认证资料进行资质审核");
                    goTOActivity(DoctorAuthActivity.class);
                } else if (mState == 1) {
                    goTOActivity(DoctorCodeActivity.class);
                } else if (mState == 2) {
                    CiticToast.showKevinToast(mActivity, "您的信息正在审核中");
                }
                break;
            case R.id.rl_record://接单纪录
                DoctorRecordActivity.start(mActivity);
                break;
            case R.id.rl_evaluation://我的评价
                goTOActivity(DoctorEvaluateActivity.class);
                break;
            case R.id.rl_bind_wechat://绑定微信
                // The cast requires the host activity to be MainActivity, which then handles the
                // binding request with the stored unionid.
                if (!StringEmptyUtil.isEmpty(mWxid)) {
                    ((MainActivity) getActivity()).requestIsBindWx(mWxid);
                }

                break;
            case R.id.rl_set://设置
                goTOActivity(NewSettingActivity.class);
                break;
            default:
                break;
        }
    }

    /**
     * 请求当前状态
     */
    private void requestIsAuth() {
        // hideLoading runs first in both callbacks, so the spinner is dismissed even when parsing
        // the response throws later.
        showLoading();
        HttpUtil.post(NetApi.IS_AUTH).build().execute(new NetCallBack<StateEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                CiticToast.showKevinToast(mActivity, "网络不给力,请检查网络设置!");
            }

            @Override
            public void onResponse(StateEntity entity, int id) {
                try {
                    hideLoading();
                    // Only code "0" updates the state. A data value outside "0" to "3" leaves both
                    // mState and the row exactly as they were.
                    if (entity.getCode().equals("0")) {
                        if (entity.getData().equals("0")) {//未认证
                            mRlTwo.setVisibility(View.VISIBLE);
                            mState = 0;
                            mRlTwo.setEnabled(true);
                        } else if (entity.getData().equals("1")) {//已认证
                            mRlTwo.setVisibility(View.GONE);
                            mState = 1;
                        } else if (entity.getData().equals("2")) {//审核中
                            mRlTwo.setVisibility(View.VISIBLE);
                            // The status text is set only for states 2 and 3, so a later state 0
                            // keeps whatever text the label already shows.
                            mTvState.setText("审核中");
                            mState = 2;
                            mRlTwo.setEnabled(false);
                        } else if (entity.getData().equals("3")) {//未通过审核
                            mRlTwo.setVisibility(View.VISIBLE);
                            mTvState.setText("未通过");
                            mRlTwo.setEnabled(true);
                            mState = 3;
                        }
                    } else if (entity.getCode().equals("-1")) {
                        // Code "-1" means the session is no longer valid: the token is saved as an
                        // empty string, login opens, and MainActivity is closed.
                        CiticToast.showKevinToast(mActivity, entity.getMessage().toString());
                        ShareUtil.saveData(mActivity, "token", "");
                        goTOActivity(LoginActivity.class);
                        ((MainActivity) getActivity()).closeActivty();
                    } else {
                        CiticToast.showKevinToast(mActivity, "服务器异常，请稍后重试！");
                    }
                } catch (Exception e) {
                    // A null code, data or message ends up here and is reported as a server error.
                    CiticToast.showKevinToast(mActivity, "服务器异常，请稍后重试!");
                }
            }
        });
    }

    /**
     * 获取用户信息
     */
    public void requestUserInfo() {
        showLoading();
        // An empty UploadDoctorEntity is sent as the JSON body. The response comes back as a raw
        // string and is parsed with Gson below.
        UploadDoctorEntity uploadDoctorEntity = new UploadDoctorEntity();
        HttpUtil.postJson(NetApi.DOCTOR_INFO).content(new Gson().toJson(uploadDoctorEntity)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                CiticToast.showKevinToast(mActivity, "网络不给力,请检查网络设置!");
            }

            @Override
            public void onResponse(String s, int id) {
                try {
                    hideLoading();
                    Logger.v("System" + "-----------个人信息----------->" + s);
                    mDoctorInfoEntity = new Gson().fromJson(s, DoctorInfoEntity.class);
                    if (mDoctorInfoEntity.getCode().equals("0")) {
                        // Null name, title or hospital fields fall back to placeholder text rather
                        // than being left blank.
                        mTvDoctorName.setText(mDoctorInfoEntity.getData().getName() == null ? "暂无姓名" : mDoctorInfoEntity.getData().getName());
                        mTvDoctorTitle.setText(mDoctorInfoEntity.getData().getTitle() == null ? "暂无名称" : mDoctorInfoEntity.getData().getTitle());
                        // The hospital id is shown as-is in the company field.
                        mTvCompany.setText(mDoctorInfoEntity.getData().getHospitalId() == null ? "暂无名称" : mDoctorInfoEntity.getData().getHospitalId());
                        // Glide shows the ic_doctor image when the avatar URL fails to load.
                        Glide.with(mActivity).load(mDoctorInfoEntity.getData().getHeadIngUrl()).error(R.mipmap.ic_doctor).into(mImgvDoctorImg);
                        mWxid = mDoctorInfoEntity.getData().getUnionid();
                        // A unionid of "0" gives the grey "bound" label; any other value gives the
                        // red "unbound" label. If the unionid is null, this line throws after the
                        // name fields were already filled, and the catch shows the server-error
                        // toast.
                        if (mDoctorInfoEntity.getData().getUnionid().equals("0")) {
                            mTvBindWx.setText("已绑定");
                            mTvBindWx.setTextColor(mActivity.getResources().getColor(R.color.colorBlack_999));
                        } else {
                            mTvBindWx.setText("未绑定");
                            mTvBindWx.setTextColor(mActivity.getResources().getColor(R.color.colorRed_EF4B4B));

                        }
                    } else if (mDoctorInfoEntity.getCode().equals("-1")) {
                        CiticToast.showKevinToast(mActivity, mDoctorInfoEntity.getMessage().toString());
                        ShareUtil.saveData(mActivity, "token", "");
                        goTOActivity(LoginActivity.class);
                        ((MainActivity) getActivity()).closeActivty();
                    } else {
                        CiticToast.showKevinToast(mActivity, "服务器异常，请稍后重试！");
                    }
                } catch (Exception e) {
                    CiticToast.showKevinToast(mActivity, "服务器异常，请稍后重试!");
                }

            }
        });
    }

    @Override
    public void onDestroyView() {
        // Does nothing beyond the superclass behaviour.
        super.onDestroyView();
    }

}

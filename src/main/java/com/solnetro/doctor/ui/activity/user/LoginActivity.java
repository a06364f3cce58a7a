/*
 * Shows a phone-and-password login screen whose submit button is enabled only while both fields
 * hold text. On submit it checks the number and password formats, then posts them as JSON to
 * NetApi.LOGIN. A successful reply stores the token and id through ShareUtil, then opens
 * AddDoctorActivity when no hospital id came back, or stores the hospital id and opens
 * MainActivity otherwise. The QQ, WEIXIN and SINA_WB entries start an OAuth flow through
 * mSocialApi, whose outcome MyAuthListener only logs. initDatas uses views that initViews looks
 * up, so initViews must run first.
 */
package com.solnetro.doctor.ui.activity.user;

import android.content.Intent;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yzc.lytlibrary.logger.Logger;
import com.example.yzc.lytlibrary.net.JsonGenericsSerializator;
import com.example.yzc.lytlibrary.net.NetCallBack;
import com.google.gson.Gson;
import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.entity.LoginPwdEntity;
import com.solnetro.doctor.entity.UploadMobilePwdEntity;
import com.solnetro.doctor.share.PlatformConfig;
import com.solnetro.doctor.share.PlatformType;
import com.solnetro.doctor.share.SocialApi;
import com.solnetro.doctor.share.listener.AuthListener;
import com.solnetro.doctor.utils.CiticToast;
import com.solnetro.doctor.utils.CommonUtil;
import com.solnetro.doctor.utils.EdtUtil;
import com.solnetro.doctor.utils.FormateUtil;
import com.solnetro.doctor.utils.HttpUtil;
import com.solnetro.doctor.utils.ShareUtil;
import com.solnetro.doctor.utils.StringEmptyUtil;

import java.util.Map;

import okhttp3.Call;

public class LoginActivity extends SolneTroBaseActivity implements View.OnClickListener {

    private ImageView mImgvSelectActivityCardRegister;
    private TextView mTvLmAgreenmentActivityCardRegister;
    private EditText mEdtPhoneActivityLogin;
    private EditText mEdtPwdActivityLogin;
    private ImageView mImgvEyeActivityLogin;
    private Button mBtCommitActivityLogin;
    private TextView mTvPhoneFastActivityLogin;
    private TextView mTvForgetPwdActivityLogin;
    private LinearLayout mLlActivityWx;
    private ImageView mImgvWxActivityLogin;
    private LinearLayout mLlActivityQq;
    private ImageView mImgvQqActivityLogin;
    private TextView mTitleLeftActivityLogin;
    private TextView mTitleRightActivityLogin;
    private TextView mTitleCenterActivityLogin;
    /**
     * Refreshed from both fields by textWatcher on every edit. commit reads these values rather
     * than the fields, so they stay null until the first text change.
     */
    private String mMobile;
    private String mPwd;
    private LinearLayout mLlActivityWb;
    private RelativeLayout mRlOne;
    private TextView mTvYzmLoginActivityLogin;

    /**
     * Obtained in initDatas after the three platform keys are registered. It is used by the social
     * login entries in onClick and by onActivityResult.
     */
    private SocialApi mSocialApi;
    private ImageView mImgvClearNumActivityLogin;


    /**
     * Passed to PlatformConfig in initDatas, next to the inline WEIXIN id.
     */
    private static final String QQ_APPID = "YOUR_QQ_APP_ID";
    private static final String WX_APPSECRET = "YOUR_WX_APP_SECRET";
    private static final String SINA_WB_APPKEY = "YOUR_SINA_WB_APP_KEY";
    // 密码显示
    private boolean mHidePasswd = true;

    /**
     * Only read in onTextChanged, where either value leads to the same button rule.
     */
    private boolean mIsFlag = false;

    /**
     * Flipped each time the select image is tapped, together with its checked/unchecked icon.
     */
    private boolean mChecked = true;

    /**
     * Looks up every view and sends all their clicks to this activity's onClick, which dispatches
     * by view id.
     */
    @Override
    protected void initViews() {

        mImgvSelectActivityCardRegister = (ImageView) findViewById(R.id.imgv_select_activity_card_register);
        mTvLmAgreenmentActivityCardRegister = (TextView) findViewById(R.id.tv_lm_agreenment_activity_card_register);
        mEdtPhoneActivityLogin = (EditText) findViewById(R.id.edt_phone_activity_login);
        mEdtPwdActivityLogin = (EditText) findViewById(R.id.edt_pwd_activity_login);
        mImgvEyeActivityLogin = (ImageView) findViewById(R.id.imgv_eye_activity_login);
        mBtCommitActivityLogin = (Button) findViewById(R.id.bt_commit_activity_login);
        mTvPhoneFastActivityLogin = (TextView) findViewById(R.id.tv_phone_fast_activity_login);
        mTvForgetPwdActivityLogin = (TextView) findViewById(R.id.tv_forget_pwd_activity_login);
        mLlActivityWx = (LinearLayout) findViewById(R.id.ll_activity_wx);
        mImgvWxActivityLogin = (ImageView) findViewById(R.id.imgv_wx_activity_login);
        mLlActivityQq = (LinearLayout) findViewById(R.id.ll_activity_qq);
        mImgvQqActivityLogin = (ImageView) findViewById(R.id.imgv_qq_activity_login);
        mTitleLeftActivityLogin = (TextView) findViewById(R.id.title_left_activity_login);
        mTitleRightActivityLogin = (TextView) findViewById(R.id.title_right_activity_login);
        mTitleCenterActivityLogin = (TextView) findViewById(R.id.title_center_activity_login);
        mLlActivityWb = (LinearLayout) findViewById(R.id.ll_activity_wb);
        mRlOne = (RelativeLayout) findViewById(R.id.rl_one);
        mImgvClearNumActivityLogin = (ImageView) findViewById(R.id.imgv_clear_num_activity_login);
        mTvYzmLoginActivityLogin = (TextView) findViewById(R.id.tv_yzm_login_activity_login);

        mTvYzmLoginActivityLogin.setOnClickListener(this);
        mLlActivityQq.setOnClickListener(this);
        mLlActivityWx.setOnClickListener(this);
        mLlActivityWb.setOnClickListener(this);
        mImgvSelectActivityCardRegister.setOnClickListener(this);
        mTvLmAgreenmentActivityCardRegister.setOnClickListener(this);
        mBtCommitActivityLogin.setOnClickListener(this);
        mTvForgetPwdActivityLogin.setOnClickListener(this);
        mTitleLeftActivityLogin.setOnClickListener(this);
        mTitleRightActivityLogin.setOnClickListener(this);
        mImgvClearNumActivityLogin.setOnClickListener(this);
        mImgvEyeActivityLogin.setOnClickListener(this);
        mTvPhoneFastActivityLogin.setOnClickListener(this);

    }


    /**
     * Registers the keys for the three platforms, then obtains the SocialApi instance. The submit
     * button starts disabled with the inactive background until textWatcher sees both fields
     * filled.
     */
    @Override
    protected void initDatas() {
        setTitleCenter("登录");
        // The title's left item gets empty text and a ClickListener that closes the screen.
        setTitleLeft("", new ClickListener());
        PlatformConfig.setWeixin("YOUR_WX_APP_ID");
        PlatformConfig.setQQ(QQ_APPID);
        PlatformConfig.setSinaWB(SINA_WB_APPKEY);
        mSocialApi = SocialApi.get(getApplicationContext());

        mBtCommitActivityLogin.setEnabled(false);
        mBtCommitActivityLogin.setBackgroundResource(R.drawable.bt_login_corner);
        changTextState();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reads the "moblie" and "loginPwd" entries, defaulting each to an empty string.
        String moblie = (String) ShareUtil.readData(mActivity, "moblie", "");
        String loginPwd = (String) ShareUtil.readData(mActivity, "loginPwd", "");

        // Both entries must be non-empty before either field is filled. Because this runs on every
        // resume, returning from another screen replaces whatever the user had typed. Once
        // textWatcher is attached, these setText calls fire it, which refreshes mMobile and mPwd
        // and enables the button.
        if (!StringEmptyUtil.isEmpty(moblie) && !StringEmptyUtil.isEmpty(loginPwd)) {
            mEdtPhoneActivityLogin.setText(moblie);
            mEdtPwdActivityLogin.setText(loginPwd);
        }
    }

    // 按钮点击规则
    private void changTextState() {
        // Both fields share one watcher, so an edit in either one re-evaluates the pair.
        mEdtPhoneActivityLogin.addTextChangedListener(textWatcher);
        mEdtPwdActivityLogin.addTextChangedListener(textWatcher);
    }

    // 监听文本改变不去的文本框状态
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Reads both fields rather than s, because the same watcher serves the phone and the
        // password field.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            mMobile = EdtUtil.getEdtText(mEdtPhoneActivityLogin);
            mPwd = EdtUtil.getEdtText(mEdtPwdActivityLogin);

            // The clear icon is shown only while the phone field has text.
            if (mMobile.length() > 0) {
                mImgvClearNumActivityLogin.setVisibility(View.VISIBLE);
            } else {
                mImgvClearNumActivityLogin.setVisibility(View.GONE);
            }

            // Example: phone "138" with an empty password leaves the button disabled with
            // bt_login_corner. Typing one password character enables it and switches to
            // bt_finish_corner.
            if (mIsFlag) {
                if (mMobile.length() > 0 && mPwd.length() > 0) {
                    mBtCommitActivityLogin.setEnabled(true);
                    mBtCommitActivityLogin.setBackgroundResource(R.drawable.bt_finish_corner);
                } else {
                    mBtCommitActivityLogin.setEnabled(false);
                    mBtCommitActivityLogin.setBackgroundResource(R.drawable.bt_login_corner);
                }

            } else {
                if (mMobile.length() > 0 && mPwd.length() > 0) {
                    mBtCommitActivityLogin.setEnabled(true);
                    mBtCommitActivityLogin.setBackgroundResource(R.drawable.bt_finish_corner);
                } else {
                    mBtCommitActivityLogin.setEnabled(false);
                    mBtCommitActivityLogin.setBackgroundResource(R.drawable.bt_login_corner);
                }
            }

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_phone_fast_activity_login:
                goToActivity(PhoneRegActivity.class);
                break;
            case R.id.imgv_clear_num_activity_login:
                mEdtPhoneActivityLogin.setText("");
                break;
            case R.id.title_left_activity_login:
                killSelf();
                break;
            case R.id.tv_forget_pwd_activity_login:
                goToActivity(ForgetPwdActivity.class);
                break;
            case R.id.bt_commit_activity_login:
                // Without a connection only a toast is shown and commit is never called.
                if (HttpUtil.isNetworkConnected(mActivity)) {
                    commit();
                } else {
                    CiticToast.showKevinToast(mActivity, "当前网络不可用,请稍后重试!");
                }
                break;
            case R.id.imgv_select_activity_card_register:
                if (mChecked) {
                    mImgvSelectActivityCardRegister.setBackgroundResource(R.mipmap.icon_unchecked);
                    mChecked = false;
                } else {
                    mImgvSelectActivityCardRegister.setBackgroundResource(R.mipmap.icon_checked);
                    mChecked = true;
                }
                break;
            case R.id.imgv_eye_activity_login:
                isHidePwd();
                break;
            // Each social entry passes a fresh MyAuthListener. The platform's answer comes back
            // through onActivityResult below.
            case R.id.ll_activity_qq:
                Logger.v("输出信息------->QQ登录开始");
                mSocialApi.doOauthVerify(mActivity, PlatformType.QQ, new MyAuthListener());
                break;
            case R.id.ll_activity_wb:
                mSocialApi.doOauthVerify(mActivity, PlatformType.SINA_WB, new MyAuthListener());
                break;
            case R.id.ll_activity_wx:
                Logger.v("输出信息------->微信登录开始");
                mSocialApi.doOauthVerify(mActivity, PlatformType.WEIXIN, new MyAuthListener());
                break;
            // Opens the verification-code login screen without closing this one.
            case R.id.tv_yzm_login_activity_login:
                goToActivity(FastLoginActivity.class);
                break;
        }
    }


    /**
     * Checks in order: both values non-empty, then the phone via CommonUtil.isMobileNO, then the
     * password via FormateUtil.isPasswordValid. The request is sent only when all three pass. If
     * either value is empty, the phone-number prompt is shown even when only the password is
     * missing.
     */
    private void commit() {

        if (!TextUtils.isEmpty(mMobile) && !TextUtils.isEmpty(mPwd)) {
            if (!CommonUtil.isMobileNO(mMobile)) {
                CiticToast.showKevinToast(mActivity, "请输入正确的手机号");
            } else {
                if (!FormateUtil.isPasswordValid(mPwd)) {
                    CiticToast.showKevinToast(mActivity, "登录密码必须为6-16位数字,字母或符号");
                } else {
                    requestCheckLogin(mMobile, mPwd);
                }
            }
        } else {
            CiticToast.showKevinToast(mActivity, "请输入手机号");
        }

    }


    /**
     * Switches the password field between a visible-password and a hidden-password input type, and
     * swaps the eye icon to match. mHidePasswd records which mode is now active.
     */
    public void isHidePwd() {

        if (mHidePasswd) {
            mImgvEyeActivityLogin.setBackgroundResource(R.mipmap.icon_visual);
            mHidePasswd = false;
            mEdtPwdActivityLogin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            mEdtPwdActivityLogin.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            mImgvEyeActivityLogin.setBackgroundResource(R.mipmap.icon_notvisible);
            mHidePasswd = true;
        }

        // Moves the cursor to the end of the password after the input-type change, so typing
        // continues after the existing characters.
        Editable etable = mEdtPwdActivityLogin.getText();
        if (etable instanceof Spannable) {
            Spannable spanText = (Spannable) etable;
            Selection.setSelection(spanText, etable.length());
        }
    }

    /**
     * Shows the loading indicator and serializes mobile and password into an UploadMobilePwdEntity
     * JSON body with Gson. NetCallBack with JsonGenericsSerializator turns the reply into a
     * LoginPwdEntity. Every path through the callbacks calls hideLoading.
     */
    private void requestCheckLogin(String mobile, String pwd) {
        showLoading();
        UploadMobilePwdEntity uploadMobilePwdEntity = new UploadMobilePwdEntity();
        uploadMobilePwdEntity.setMobile(mobile);
        uploadMobilePwdEntity.setPassword(pwd);
        HttpUtil.postJson(NetApi.LOGIN)
                .content(new Gson().toJson(uploadMobilePwdEntity))
                .build()
                .execute(new NetCallBack<LoginPwdEntity>(new JsonGenericsSerializator()) {
                    // Transport failures print the stack trace, close the loading indicator and
                    // show a generic network toast.
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        hideLoading();
                        CiticToast.showKevinToast(mActivity, "网络不给力,请检查网络设置!");
                    }

                    @Override
                    public void onResponse(final LoginPwdEntity response, final int id) {
                        Logger.v("system------login------>" + response);
                        // hideLoading runs first, so the indicator closes even when parsing fails.
                        // A null response, code or data throws inside the try and ends in the
                        // server-error toast.
                        try {
                            hideLoading();
                            // A code of "0" means success. Any other code shows the server's
                            // message instead.
                            if (response.getCode().equals("0")) {
                                Toast.makeText(mActivity, "登陆成功", Toast.LENGTH_SHORT).show();
                                ShareUtil.saveData(mActivity, "token", response.getData().getToken());
                                ShareUtil.saveData(mActivity, "id", response.getData().getId());
                                // Only the branch with a hospital id calls killSelf after
                                // navigating. Without one, AddDoctorActivity opens and nothing
                                // here closes this screen.
                                if (StringEmptyUtil.isEmpty(response.getData().getHospitalId())) {
                                    goToActivity(AddDoctorActivity.class);
                                } else {
                                    ShareUtil.saveData(mActivity, "hospital_id", response.getData().getHospitalId());
                                    goToActivity(MainActivity.class);
                                    killSelf();
                                }

                            } else {
                                Toast.makeText(mActivity,response.getMessage().toString(),Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            CiticToast.showKevinToast(mActivity, "服务器异常，请稍后重试!");
                        }

                    }
                });

    }

    /**
     * 授权回调
     */
    public class MyAuthListener implements AuthListener {
        /**
         * Writes each returned key and value to the log, then the whole map. The map is not used
         * for anything else.
         */
        @Override
        public void onComplete(PlatformType platform_type, Map<String, String> map) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                Logger.v("Key = " + entry.getKey() + ", Value = " + entry.getValue());
            }
            Logger.v("输出信息------->三方登录成功!------>" + map.toString());

        }

        /**
         * Failures and cancellations are only logged, so the user sees no message.
         */
        @Override
        public void onError(PlatformType platform_type, String err_msg) {
            Logger.v("输出信息------->登录失败---->" + err_msg);
        }

        @Override
        public void onCancel(PlatformType platform_type) {
            Logger.v("输出信息------->登录取消---->" + platform_type.toString());
        }
    }


    /**
     * Hands every activity result to mSocialApi, so the authorization flows started in onClick can
     * deliver their outcome. super is not called.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        mSocialApi.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Returns false. The layout carries its own title views, which initViews looks up.
     */
    @Override
    public boolean isUseTitle() {
        return false;
    }

    @Override
    protected int setRootViews() {
        return R.layout.activity_login;
    }

    /**
     * Registered as the title's left handler in initDatas. A tap closes the screen through
     * killSelf.
     */
    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            killSelf();
        }
    }


}

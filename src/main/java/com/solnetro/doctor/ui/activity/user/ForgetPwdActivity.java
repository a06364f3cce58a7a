/*
 * Runs the forgotten-password screen: the user enters a phone number, asks for an SMS code, types
 * the six-digit code and a new password, then submits all three to the server. Two text watchers
 * decide when the code button and the submit button are enabled. A Handler runs the code-button
 * countdown, and countDownTime is shared with the phone watcher, which only re-enables the button
 * while no countdown is running. On a successful reset, the phone and password are saved through
 * ShareUtil and the activity closes.
 */
package com.solnetro.doctor.ui.activity.user;

import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yzc.lytlibrary.logger.Logger;
import com.example.yzc.lytlibrary.net.JsonGenericsSerializator;
import com.example.yzc.lytlibrary.net.NetCallBack;
import com.google.gson.Gson;
import com.solnetro.doctor.R;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.entity.CodeEntitiy;
import com.solnetro.doctor.entity.StateEntity;
import com.solnetro.doctor.entity.UploadMobilePwdEntity;
import com.solnetro.doctor.ui.activity.html.AgreenmentWebActivity;
import com.solnetro.doctor.utils.CiticToast;
import com.solnetro.doctor.utils.CommonUtil;
import com.solnetro.doctor.utils.EdtUtil;
import com.solnetro.doctor.utils.HttpUtil;
import com.solnetro.doctor.utils.ShareUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * The activity is itself the click listener, so a single onClick handles all five registered views
 * by switching on the view id.
 */
public class ForgetPwdActivity extends SolneTroBaseActivity implements View.OnClickListener {

    private EditText mEdtPhoneActivityPhoneReg;
    /**
     * Despite its name, this field holds the SMS verification code; the new password is typed into
     * mEdtPwd.
     */
    private EditText mEdtPwdActivityPhoneReg;
    private TextView mTvYzmActivityPhoneReg;
    private Button mBtCommitActivityPhoneReg;
    private TextView mTvSmActivityCardRegister;
    private ImageView mImgvSelectActivityCardRegister;
    private TextView mTvLmAgreenmentActivityCardRegister;
    private EditText mEdtPwd;

    /**
     * Seconds left on the code button; the value 60 means idle, and textWatcher tests for exactly
     * that value.
     */
    private int countDownTime = 60;
    /**
     * Message.what values for the handler: one countdown tick, or the countdown finishing.
     */
    private final int COUNT_DOWN_TASK = 20001;
    private final int COUNT_DOWN_OVER = 10001;

    @Override
    protected void initViews() {
        mEdtPhoneActivityPhoneReg = (EditText) findViewById(R.id.edt_phone_activity_phone_reg);
        mEdtPwdActivityPhoneReg = (EditText) findViewById(R.id.edt_pwd_activity_phone_reg);
        mTvYzmActivityPhoneReg = (TextView) findViewById(R.id.tv_yzm_activity_phone_reg);
        mBtCommitActivityPhoneReg = (Button) findViewById(R.id.bt_commit_activity_phone_reg);
        mTvSmActivityCardRegister = (TextView) findViewById(R.id.tv_sm_activity_card_register);
        mImgvSelectActivityCardRegister = (ImageView) findViewById(R.id.imgv_select_activity_card_register);
        mTvLmAgreenmentActivityCardRegister = (TextView) findViewById(R.id.tv_lm_agreenment_activity_card_register);
        mEdtPwd = (EditText) findViewById(R.id.edt_pwd);
        mImgvSelectActivityCardRegister.setOnClickListener(this);
        mTvLmAgreenmentActivityCardRegister.setOnClickListener(this);
        mTvSmActivityCardRegister.setOnClickListener(this);
        mTvYzmActivityPhoneReg.setOnClickListener(this);
        mBtCommitActivityPhoneReg.setOnClickListener(this);
        // Both buttons start disabled; only the watchers or the countdown's end turn them back on.
        mTvYzmActivityPhoneReg.setEnabled(false);
        mBtCommitActivityPhoneReg.setEnabled(false);
        // The phone field has both watchers, because its text affects the code button and the
        // submit button, while the code field only affects submit.
        mEdtPhoneActivityPhoneReg.addTextChangedListener(textWatcher);
        mEdtPhoneActivityPhoneReg.addTextChangedListener(textWatcherOne);
        mEdtPwdActivityPhoneReg.addTextChangedListener(textWatcherOne);
    }

    @Override
    protected void initDatas() {
        setTitleCenter("忘记密码");
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                killSelf();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_commit_activity_phone_reg:
                checkInfo();
                break;
            case R.id.tv_sm_activity_card_register:
                // Opens the terms page in the in-app web activity.
                AgreenmentWebActivity.start(mActivity, "https://portal.example/officialaccount/xieyinew.html");
                break;
            case R.id.tv_lm_agreenment_activity_card_register:
                break;
            case R.id.tv_yzm_activity_phone_reg:
                checkCode();
                break;
        }
    }

    /**
     * Only checks that the phone is non-empty before sending; format is validated in checkInfo and
     * in textWatcher, not here.
     */
    private void checkCode() {
        String phone = EdtUtil.getEdtText(mEdtPhoneActivityPhoneReg);
        if (EdtUtil.isEdtEmpty(mEdtPhoneActivityPhoneReg)) {
            Toast.makeText(mActivity, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        // The SMS request is asynchronous and the countdown starts at once, so the button locks
        // even if the request later fails.
        requestCheckCode(phone);
        getCode();
        // Disabling here blocks repeat sends, and textWatcher will not re-enable the button while
        // countDownTime is below 60.
        mTvYzmActivityPhoneReg.setEnabled(false);
        mTvYzmActivityPhoneReg.setTextColor(getResources().getColor(R.color.lyt_color));
        mTvYzmActivityPhoneReg.setBackgroundResource(R.drawable.bg_line_shape_gray_r25);
    }

    // Drives the once-per-second countdown on the verification code button
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Trace: getCode posts arg1 59, which shows "59s" and queues 58 one second later, and
            // so on; the tick showing "0s" finds countDownTime 0 and posts COUNT_DOWN_OVER.
            switch (msg.what) {
                case COUNT_DOWN_TASK:
                    mTvYzmActivityPhoneReg.setText(msg.arg1 + "s");
                    if (countDownTime > 0) {
                        Message message = new Message();
                        message.what = COUNT_DOWN_TASK;
                        countDownTime--;
                        message.arg1 = countDownTime;
                        handler.sendMessageDelayed(message, 1 * 1000);
                    } else {
                        Message message = new Message();
                        message.what = COUNT_DOWN_OVER;
                        handler.sendMessageDelayed(message, 0);
                    }
                    break;
                case COUNT_DOWN_OVER:
                    // Restoring 60 marks the countdown idle again, which textWatcher needs before
                    // it will re-enable the code button.
                    countDownTime = 60;
                    enableGetVerifyButton();
                    break;

            }
        }
    };

    /**
     * Resets the counter to 60 and decrements it before the first message, so the first label
     * shown is "59s", not "60s".
     */
    private void getCode() {
        countDownTime = 60;
        Message message = new Message();
        message.what = COUNT_DOWN_TASK;
        countDownTime--;
        message.arg1 = countDownTime;
        handler.sendMessageDelayed(message, 0);
    }

    /**
     * Checks run in order (phone empty, phone format, code empty, code length, password empty),
     * and the first failure shows a toast and stops the submit.
     */
    private void checkInfo() {
        String phone = EdtUtil.getEdtText(mEdtPhoneActivityPhoneReg);
        if (EdtUtil.isEdtEmpty(mEdtPhoneActivityPhoneReg)) {
            Toast.makeText(mActivity, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        if (!CommonUtil.isMobileNO(phone)) {
            Toast.makeText(mActivity, "手机号格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }
        String code = EdtUtil.getEdtText(mEdtPwdActivityPhoneReg);
        if (EdtUtil.isEdtEmpty(mEdtPwdActivityPhoneReg)) {
            Toast.makeText(mActivity, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // The code must be exactly 6 characters; for example, "12345" is rejected here without a
        // network call.
        if (code.length() != 6) {
            Toast.makeText(mActivity, "验证码错误，请重新输入", Toast.LENGTH_SHORT).show();
            return;
        }
        // The new-password field has no watcher, so an empty password is caught only at this
        // point.
        if (EdtUtil.isEdtEmpty(mEdtPwd)) {
            CiticToast.showKevinToast(mActivity, "密码不能为空");
            return;
        }
        requestCheckPhoneAndCode(phone, code, EdtUtil.getEdtText(mEdtPwd));
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            String phone = editable.toString().trim();
            // Enables the code button only for a number that passes CommonUtil.isMobileNO while no
            // countdown runs, so editing the phone mid-countdown cannot unlock it early.
            if (CommonUtil.isMobileNO(phone) && countDownTime == 60) {
                mTvYzmActivityPhoneReg.setEnabled(true);
                mTvYzmActivityPhoneReg.setTextColor(getResources().getColor(R.color.white));
                mTvYzmActivityPhoneReg.setBackgroundResource(R.drawable.bg_line_shape_cc_r25);
            } else {
                mTvYzmActivityPhoneReg.setEnabled(false);
                mTvYzmActivityPhoneReg.setTextColor(getResources().getColor(R.color.lyt_color));
                mTvYzmActivityPhoneReg.setBackgroundResource(R.drawable.bg_line_shape_gray_r25);
            }
        }
    };
    /**
     * Enables submit when both the phone and code fields are non-empty; the new-password field is
     * not considered here.
     */
    TextWatcher textWatcherOne = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (EdtUtil.isEdtEmpty(mEdtPhoneActivityPhoneReg) || EdtUtil.isEdtEmpty(mEdtPwdActivityPhoneReg)) {
                mBtCommitActivityPhoneReg.setBackgroundResource(R.drawable.bt_login_corner);
                mBtCommitActivityPhoneReg.setEnabled(false);
            } else {
                mBtCommitActivityPhoneReg.setBackgroundResource(R.drawable.bt_finish_corner);
                mBtCommitActivityPhoneReg.setEnabled(true);
            }
        }
    };

    /**
     * Sends the phone number as a GET parameter, shows a loading indicator, and reports the parsed
     * result as a toast.
     */
    private void requestCheckCode(String phone) {
        showLoading();
        HttpUtil.get(NetApi.SEND_SMS)
                .addParams("mobile", phone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CiticToast.showKevinToast(mActivity, "网络不给力,请检查网络设置!");
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.v("System-------获取验证码返回信息-------->" + response);
                        final Gson gson = new Gson();
                        try {
                            // hideLoading runs first in the try block, so the indicator is cleared
                            // even if parsing then throws.
                            hideLoading();
                            CodeEntitiy codeEntitiy = gson.fromJson(response, CodeEntitiy.class);
                            if (codeEntitiy == null) {
                                Toast.makeText(mActivity, R.string.point, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // A null message is treated as success, and any non-null message is
                            // shown to the user as given.
                            if (codeEntitiy.getMessage() == null) {
                                CiticToast.showKevinToast(mActivity, "验证码已发送您的手机");
                            } else {
                                CiticToast.showKevinToast(mActivity, codeEntitiy.getMessage().toString());
                            }
                        } catch (Exception e) {
                            CiticToast.showKevinToast(mActivity, "网络不给力,请检查网络设置!");
                        }
                    }
                });

    }

    /**
     * Packs the mobile number, code, password and a fixed merchant id into a JSON body and posts
     * it, parsing the reply into a StateEntity.
     */
    private void requestCheckPhoneAndCode(final String mobile, String code, final String pwd) {
        showLoading();
        UploadMobilePwdEntity uLoadEntity = new UploadMobilePwdEntity();
        uLoadEntity.setMobile(mobile);
        uLoadEntity.setPassword(pwd);
        uLoadEntity.setCode(code);
        uLoadEntity.setMerchantId("neil");
        // The code travels twice, as a query parameter and inside the JSON body.
        HttpUtil.postJson(NetApi.FORGET_PWD + "?code=" + code)
                .content(new Gson().toJson(uLoadEntity))
                .build()
                .execute(new NetCallBack<StateEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        hideLoading();
                        Logger.v("system------------>" + e.getMessage());
                        CiticToast.showKevinToast(mActivity, "网络不给力,请检查网络设置!");
                    }

                    @Override
                    public void onResponse(StateEntity response, int id) {
                        Logger.v("system------login------>" + response);
                        try {
                            hideLoading();
                            // A code of "0" means success; a null response or a null code throws,
                            // which the catch below turns into a server-error toast.
                            if (response.getCode().equals("0")) {
                                Toast.makeText(mActivity, "修改密码成功", Toast.LENGTH_SHORT).show();
                                // The phone and new password are saved under these exact keys, so
                                // any other code reading them must use the same spelling.
                                ShareUtil.saveData(mActivity, "moblie", mobile);
                                ShareUtil.saveData(mActivity, "loginPwd", pwd);
                                killSelf();
                            } else {
                                // On failure the server's message is shown and the screen stays
                                // open so the user can retry.
                                Toast.makeText(mActivity, response.getMessage().toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            CiticToast.showKevinToast(mActivity, "服务器异常，请稍后重试!");
                        }
                    }
                });

    }

    /**
     * Restores the code button's label, colour and background after the countdown ends, matching
     * the enabled look that textWatcher applies.
     */
    private void enableGetVerifyButton() {
        mTvYzmActivityPhoneReg.setEnabled(true);
        mTvYzmActivityPhoneReg.setText("获取验证码");
        mTvYzmActivityPhoneReg.setTextColor(getResources().getColor(R.color.white));
        mTvYzmActivityPhoneReg.setBackgroundResource(R.drawable.bg_line_shape_cc_r25);
    }

    @Override
    protected int setRootViews() {
        return R.layout.activity_forget_pwd;
    }
}

/*
 * Implements login by SMS verification code. The user types a phone number, taps the code button
 * to request an SMS, and a Handler counts that button down from 59s to 0s. The user then submits
 * the phone and a six-digit code as JSON to the login endpoint. On success it stores the token and
 * id, then opens either the doctor-setup screen or the main screen depending on whether a hospital
 * id came back. countDownTime is shared between the Handler and the phone watcher, so typing can
 * only re-enable the code button while no countdown runs.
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
import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.entity.CodeEntitiy;
import com.solnetro.doctor.entity.LoginPwdEntity;
import com.solnetro.doctor.entity.UploadMobilePwdEntity;
import com.solnetro.doctor.utils.CiticToast;
import com.solnetro.doctor.utils.CommonUtil;
import com.solnetro.doctor.utils.EdtUtil;
import com.solnetro.doctor.utils.HttpUtil;
import com.solnetro.doctor.utils.ShareUtil;
import com.solnetro.doctor.utils.StringEmptyUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class FastLoginActivity extends SolneTroBaseActivity implements View.OnClickListener {

    private TextView mTvLmAgreenmentActivityCardRegister;
    private ImageView mImgvSelectActivityCardRegister;
    private TextView mTvSmActivityCardRegister;
    private EditText mEdtPhoneActivityPhoneReg;
    private EditText mEdtPwdActivityPhoneReg;
    private TextView mTvYzmActivityPhoneReg;
    private Button mBtCommitActivityPhoneReg;
    private EditText mEdtPwd;
    private TextView mTvMobilePwdActivityLogin;
    /**
     * Holds 60 while idle and 59 down to 0 during a countdown; textWatcher compares it against 60
     * to tell whether a countdown is running.
     */
    private int countDownTime = 60;
    /**
     * Created on the thread that builds the activity, so ticks run on that thread's Looper. Each
     * COUNT_DOWN_TASK shows its arg1, then posts the next tick a second later. Once countDownTime
     * reaches 0 it posts COUNT_DOWN_OVER, which resets the value to 60 and re-enables the button.
     * Starting from getCode, the labels run 59s, 58s, … 0s.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COUNT_DOWN_OVER:
                    countDownTime = 60;
                    enableGetVerifyButton();
                    break;
                case COUNT_DOWN_TASK:
                    mTvYzmActivityPhoneReg.setText(msg.arg1 + "s");
                    // Worked example: the tick carrying arg1 1 shows "1s", decrements to 0 and
                    // posts arg1 0. That tick shows "0s" and finds 0, so it falls to the else
                    // branch and ends the countdown.
                    if (countDownTime > 0) {
                        Message message = new Message();
                        countDownTime--;
                        message.what = COUNT_DOWN_TASK;
                        message.arg1 = countDownTime;
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        Message message = new Message();
                        message.what = COUNT_DOWN_OVER;
                        handler.sendMessageDelayed(message, 0);
                    }
                    break;
            }
        }
    };


    @Override
    protected void initViews() {
        mEdtPhoneActivityPhoneReg = (EditText) findViewById(R.id.edt_phone_activity_phone_reg);
        mEdtPwdActivityPhoneReg = (EditText) findViewById(R.id.edt_pwd_activity_phone_reg);
        mTvYzmActivityPhoneReg = (TextView) findViewById(R.id.tv_yzm_activity_phone_reg);
        mBtCommitActivityPhoneReg = (Button) findViewById(R.id.bt_commit_activity_phone_reg);
        mTvSmActivityCardRegister = (TextView) findViewById(R.id.tv_sm_activity_card_register);
        mImgvSelectActivityCardRegister = (ImageView) findViewById(R.id.imgv_select_activity_card_register);
        mTvLmAgreenmentActivityCardRegister = (TextView) findViewById(R.id.tv_lm_agreenment_activity_card_register);
        mEdtPwd = ((EditText) findViewById(R.id.edt_pwd));
        mTvMobilePwdActivityLogin = (TextView) findViewById(R.id.tv_mobile_pwd_activity_login);

        mImgvSelectActivityCardRegister.setOnClickListener(this);
        mTvLmAgreenmentActivityCardRegister.setOnClickListener(this);
        mTvSmActivityCardRegister.setOnClickListener(this);
        mTvYzmActivityPhoneReg.setOnClickListener(this);
        mBtCommitActivityPhoneReg.setOnClickListener(this);
        mTvMobilePwdActivityLogin.setOnClickListener(this);

        // Both buttons start disabled; only the text watchers below turn them on, based on what
        // has been typed.
        mTvYzmActivityPhoneReg.setEnabled(false);
        mBtCommitActivityPhoneReg.setEnabled(false);

        // The phone field feeds two watchers: textWatcher controls the code button and
        // textWatcherOne the submit button. The code field only affects the submit button.
        mEdtPhoneActivityPhoneReg.addTextChangedListener(textWatcher);
        mEdtPhoneActivityPhoneReg.addTextChangedListener(textWatcherOne);
        mEdtPwdActivityPhoneReg.addTextChangedListener(textWatcherOne);
    }

    @Override
    protected void initDatas() {
        setTitleCenter("验证码登录");
        // The left title button closes this screen through killSelf.
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                killSelf();
            }
        });
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Closes this screen, the same as the title's back button.
            case R.id.tv_mobile_pwd_activity_login:
                killSelf();
                break;
            case R.id.tv_yzm_activity_phone_reg:
                checkCode();
                break;
            case R.id.bt_commit_activity_phone_reg:
                checkInfo();
                break;
            default:
                break;
        }
    }

    /**
     * @Description: 发送验证码
     */
    private void checkCode() {
        String phone = EdtUtil.getEdtText(mEdtPhoneActivityPhoneReg);
        // Only emptiness is checked here; the code button can only be enabled while textWatcher
        // sees a valid number, so the format was already checked.
        if (EdtUtil.isEdtEmpty(mEdtPhoneActivityPhoneReg)) {
            Toast.makeText(mActivity, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        //验证码发送成功之后 验证码按钮不可以点击
        mTvYzmActivityPhoneReg.setEnabled(false);
        getCode();
        mTvYzmActivityPhoneReg.setTextColor(getResources().getColor(R.color.lyt_color));
        mTvYzmActivityPhoneReg.setBackgroundResource(R.drawable.bg_line_shape_gray_r25);
        requestCheckCode(phone);
    }

    private void getCode() {
        // Resets before decrementing, so the first tick shows 59 whatever state a previous
        // countdown left behind.
        countDownTime = 60;
        Message message = new Message();
        countDownTime--;
        message.what = COUNT_DOWN_TASK;
        message.arg1 = countDownTime;
        // A zero delay queues the first tick on the Handler rather than running it inline, so the
        // label updates on the next loop turn.
        handler.sendMessageDelayed(message, 0);
    }


    /**
     * @Description: 验证核对
     */
    private void checkInfo() {
        // Checks run in order and stop at the first failure: phone empty, phone format, code
        // empty, then code length.
        String phone = EdtUtil.getEdtText(mEdtPhoneActivityPhoneReg);
        if (EdtUtil.isEdtEmpty(mEdtPhoneActivityPhoneReg)) {
            Toast.makeText(mActivity, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (!CommonUtil.isMobileNO(phone)) {
            Toast.makeText(mActivity, "手机号格式不正确", Toast.LENGTH_SHORT).show();
            return;
        }

        String code = EdtUtil.getEdtText(mEdtPwdActivityPhoneReg);
        if (EdtUtil.isEdtEmpty(mEdtPwdActivityPhoneReg)) {
            Toast.makeText(mActivity, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        } else if (code.length() != 6) {
            Toast.makeText(mActivity, "验证码错误，请重新输入", Toast.LENGTH_SHORT).show();
            return;
        }

        requestCheckPhoneAndCode(phone, code);


    }


    /**
     * Message codes that tell the Handler a tick from the end of a countdown; they only need to
     * differ from each other.
     */
    private final int COUNT_DOWN_TASK = 20001;
    private final int COUNT_DOWN_OVER = 10001;

    //使按钮重新可以点击 显示  获取验证码
    private void enableGetVerifyButton() {
        mTvYzmActivityPhoneReg.setEnabled(true);
        mTvYzmActivityPhoneReg.setText("获取验证码");
        mTvYzmActivityPhoneReg.setTextColor(getResources().getColor(R.color.white));
        mTvYzmActivityPhoneReg.setBackgroundResource(R.drawable.bg_line_shape_cc_r25);
    }


    /**
     * Enables the code button only when the trimmed phone passes CommonUtil.isMobileNO and
     * countDownTime is 60. Edits made mid-countdown leave the button grey and disabled.
     */
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (CommonUtil.isMobileNO(editable.toString().trim()) && countDownTime == 60) {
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
     * Enables submit as soon as both fields are non-empty; format and length are left to checkInfo
     * so the user gets a specific message.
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
            if (EdtUtil.isEdtEmpty(mEdtPhoneActivityPhoneReg) ||
                    EdtUtil.isEdtEmpty(mEdtPwdActivityPhoneReg)) {
                mBtCommitActivityPhoneReg.setBackgroundResource(R.drawable.bt_login_corner);
                mBtCommitActivityPhoneReg.setEnabled(false);
            } else {
                mBtCommitActivityPhoneReg.setBackgroundResource(R.drawable.bt_finish_corner);
                mBtCommitActivityPhoneReg.setEnabled(true);
            }
        }
    };


    @Override
    protected int setRootViews() {
        return R.layout.activity_fast_login;
    }


    /**
     * 请求验证码
     *
     * @param phone
     */
    private void requestCheckCode(String phone) {
        showLoading();
        // Sends a GET to the SMS endpoint with the number as the mobile query parameter.
        HttpUtil.get(NetApi.SEND_SMS)
                .addParams("mobile", phone)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                        CiticToast.showKevinToast(mActivity, "网络不给力,请检查网络设置!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.v("System-------获取验证码返回信息-------->" + response);
                        Gson gson = new Gson();
                        try {
                            // Runs first inside the try so the spinner is hidden even when parsing
                            // throws.
                            hideLoading();
                            // Gson returns null for an empty body, which is handled below. A body
                            // that is no JSON throws and ends in the catch.
                            CodeEntitiy codeEntity = gson.fromJson(response, CodeEntitiy.class);
                            if (codeEntity == null) {
                                Toast.makeText(mActivity, R.string.point, Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // A null message is taken as success and shows a fixed confirmation;
                            // otherwise the server's message text is shown as it stands.
                            if (codeEntity.getMessage() == null) {
                                CiticToast.showKevinToast(mActivity, "验证码已发送您的手机");
                            } else {
                                CiticToast.showKevinToast(mActivity, codeEntity.getMessage().toString());
                            }
                        } catch (Exception e) {
                            // Reached when the body is not valid JSON for CodeEntitiy.
                            CiticToast.showKevinToast(mActivity, "服务器异常,请稍后重试!");
                        }
                    }
                });
    }

    /**
     * 验证手机号验证码
     *
     * @param phone
     * @param yzm
     */
    private void requestCheckPhoneAndCode(String phone, String yzm) {
        showLoading();
        // Builds the JSON login body from the phone and code plus fixed type and merchant id
        // values.
        UploadMobilePwdEntity infoEntity = new UploadMobilePwdEntity();
        infoEntity.setMobile(phone);
        infoEntity.setCode(yzm);
        infoEntity.setType("1");
        infoEntity.setMerchantId("neil");

        // Posts the body as JSON; JsonGenericsSerializator turns the reply into a LoginPwdEntity
        // before onResponse runs.
        HttpUtil.postJson(NetApi.LOGIN)
                .content(new Gson().toJson(infoEntity))
                .build()
                .execute(new NetCallBack<LoginPwdEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        hideLoading();
                        Logger.v("system------------>" + e.getMessage());
                        CiticToast.showKevinToast(mActivity, "网络不给力,请检查网络设置!");
                    }

                    @Override
                    public void onResponse(LoginPwdEntity response, int id) {
                        Logger.v("system------login------>" + response);
                        try {
                            hideLoading();
                            // A code of "0" means success. A null code, or success with null data,
                            // throws inside the try and ends in the catch with the server-error
                            // toast.
                            if (response.getCode().equals("0")) {
                                Toast.makeText(mActivity, "登陆成功", Toast.LENGTH_SHORT).show();
                                // Token and id are saved before navigating so the next screen can
                                // read them from ShareUtil.
                                ShareUtil.saveData(mActivity, "token", response.getData().getToken());
                                ShareUtil.saveData(mActivity, "id", response.getData().getId());
                                // Without a hospital id the user goes to AddDoctorActivity, and
                                // this screen is not finished, so back returns here. With one, the
                                // id is saved, MainActivity opens, and this screen closes.
                                if (StringEmptyUtil.isEmpty(response.getData().getHospitalId())) {
                                    goToActivity(AddDoctorActivity.class);
                                } else {
                                    ShareUtil.saveData(mActivity, "hospital_id", response.getData().getHospitalId());
                                    goToActivity(MainActivity.class);
                                    killSelf();
                                }
                            } else {
                                // Any other code shows the server's message; a null message throws
                                // and ends in the catch below.
                                Toast.makeText(mActivity, response.getMessage().toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            CiticToast.showKevinToast(mActivity, "服务器异常，请稍后重试!");
                        }
                    }
                });

    }
}

/*
 * Registers a user by phone number, SMS verification code and password. The text watchers gate the
 * controls: the get-code control is enabled only for a valid mobile number while no countdown
 * runs, and submit is enabled once the phone and code fields hold text. Tapping get-code starts a
 * 60-second countdown driven by Handler messages and requests an SMS. Submit validates the fields
 * in order and posts a JSON registration request, storing phone and password locally on success.
 * countDownTime is shared by the Handler, getCode and the phone watcher, and a value of 60 marks
 * "no countdown running".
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
import com.solnetro.doctor.entity.LoginPwdEntity;
import com.solnetro.doctor.entity.UploadMobilePwdEntity;
import com.solnetro.doctor.ui.activity.html.WebActivity;
import com.solnetro.doctor.utils.CiticToast;
import com.solnetro.doctor.utils.CommonUtil;
import com.solnetro.doctor.utils.EdtUtil;
import com.solnetro.doctor.utils.HttpUtil;
import com.solnetro.doctor.utils.ShareUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class PhoneRegActivity extends SolneTroBaseActivity implements View.OnClickListener {

    private EditText mEdtPhoneActivityPhoneReg;//输入手机号
    private EditText mEdtPwdActivityPhoneReg;//输入验证码
    private TextView mTvYzmActivityPhoneReg;//获取验证码
    private Button mBtCommitActivityPhoneReg;//提交
    private TextView mTvSmActivityCardRegister;//说明
    private ImageView mImgvSelectActivityCardRegister;//用户协议选择
    private TextView mTvLmAgreenmentActivityCardRegister;//隐私协议
    private EditText mEdtPwd;//密码
    /**
     * Holds 60 only while idle; getCode drops it to 59 at once, so the phone watcher's equality
     * check against 60 keeps get-code disabled for the whole countdown.
     */
    private int countDownTime = 60;
    /**
     * Message codes; the Handler switches on msg.what, so the two values must differ.
     */
    private final int COUNT_DOWN_TASK = 20001;//倒计时
    private final int COUNT_DOWN_OVER = 10001;//结束
    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread creating the
     * activity, the main thread here, which lets handleMessage touch views directly.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case COUNT_DOWN_OVER:
                    // Restores the idle value before re-enabling, so the phone watcher can again
                    // enable get-code on later edits.
                    countDownTime = 60;
                    enableGetVerifyButton();//可以获取按钮
                    break;

                case COUNT_DOWN_TASK:
                    // Shows the value carried in arg1, which equals countDownTime after the
                    // decrement made when that message was queued.
                    mTvYzmActivityPhoneReg.setText(msg.arg1 + "s");//循环显示时间
                    // Trace: getCode queues arg1 59 with countDownTime 59; each tick decrements
                    // and queues the next after 1000 ms, giving 59s, 58s ... 1s, 0s; when the 0s
                    // message arrives countDownTime is 0, so COUNT_DOWN_OVER is posted with no
                    // delay.
                    if (countDownTime > 0) {//如果没有完成就一直发消息，如果完成就计时结束
                        // A fresh Message is needed because the Looper recycles the one being
                        // handled after handleMessage returns, so it cannot be sent again.
                        Message message = new Message();//重新创建一个消息
                        countDownTime = countDownTime - 1;
                        message.what = COUNT_DOWN_TASK;
                        message.arg1 = countDownTime;//改变参数
                        handler.sendMessageDelayed(message, 1000);
                    } else {
                        Message message = new Message();
                        message.what = COUNT_DOWN_OVER;
                        handler.sendMessageDelayed(message, 0);//消息发送倒计时完成消息
                    }
                    break;
            }
        }
    };

    @Override
    protected int setRootViews() {
        return R.layout.activity_phone_register;
    }

    @Override
    protected void initViews() {

        mEdtPhoneActivityPhoneReg = (EditText) findViewById(R.id.edt_phone_activity_phone_reg);
        mEdtPwdActivityPhoneReg = (EditText) findViewById(R.id.edt_pwd_activity_phone_reg);
        mTvYzmActivityPhoneReg = (TextView) findViewById(R.id.tv_yzm_activity_phone_reg);
        mBtCommitActivityPhoneReg = (Button) findViewById(R.id.bt_commit_activity_phone_reg);
        mTvSmActivityCardRegister=(TextView)findViewById(R.id.tv_sm_activity_card_register);
        mImgvSelectActivityCardRegister=(ImageView)findViewById(R.id.imgv_select_activity_card_register);
        mTvLmAgreenmentActivityCardRegister=(TextView)findViewById(R.id.tv_lm_agreenment_activity_card_register);
        mEdtPwd = (EditText) findViewById(R.id.edt_pwd);
        //选择用户协议
        mImgvSelectActivityCardRegister.setOnClickListener(this);
        //用户协议
        mTvLmAgreenmentActivityCardRegister.setOnClickListener(this);
        //点击说明
        mTvSmActivityCardRegister.setOnClickListener(this);
        //获取验证码
        mTvYzmActivityPhoneReg.setOnClickListener(this);
        //提交
        mBtCommitActivityPhoneReg.setOnClickListener(this);
        // Both controls start disabled; only the watchers or the countdown end turn them on.
        mTvYzmActivityPhoneReg.setEnabled(false);
        mBtCommitActivityPhoneReg.setEnabled(false);//禁用提交按钮
        //添加监听控件
        mEdtPhoneActivityPhoneReg.addTextChangedListener(textWatcher);
        // The phone field carries both watchers and the code field only the submit watcher; the
        // password field has none, so its emptiness is checked only in checkInfo.
        mEdtPhoneActivityPhoneReg.addTextChangedListener(textWatcherOne);
        mEdtPwdActivityPhoneReg.addTextChangedListener(textWatcherOne);
    }

    @Override
    protected void initDatas() {
        setTitleCenter("注册");
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Leaves the screen through killSelf, the same call made after a successful
               // registration.
               killSelf();
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Only three view IDs have cases here; a click from any other view does nothing.
        switch (v.getId()) {
            case R.id.tv_yzm_activity_phone_reg://获取验证码
                checkCode();
                break;
            case R.id.bt_commit_activity_phone_reg://注册接口
                checkInfo();
                break;
            case R.id.tv_lm_agreenment_activity_card_register://协议内容
                //隐私协议
                WebActivity.start(mActivity, "https://agreement.example/officialaccount/xieyinew.html", null);

                break;
        }
    }

    /**
     * Checks only for an empty phone field, because the phone watcher already requires a valid
     * mobile number before enabling this control. The countdown starts before the SMS request is
     * sent, so it runs its full course even if the request fails.
     */
    private void checkCode() {
        String phone_num = EdtUtil.getEdtText(mEdtPhoneActivityPhoneReg);//手机号
        if (EdtUtil.isEdtEmpty(mEdtPhoneActivityPhoneReg)) {
            Toast.makeText(mActivity, "请输入手机号", Toast.LENGTH_SHORT).show();
            return;
        }
        mTvYzmActivityPhoneReg.setEnabled(false);//不能获取验证码
        // Starts the countdown on the Handler; the visual greying below matches the watcher's
        // disabled style.
        getCode();
        mTvYzmActivityPhoneReg.setEnabled(false);
        mTvYzmActivityPhoneReg.setTextColor(getResources().getColor(R.color.lyt_color));
        mTvYzmActivityPhoneReg.setBackgroundResource(R.drawable.bg_line_shape_gray_r25);

        requestCheckCode(phone_num);//接口
    }

    /**
     * Resets to 60 and then decrements to 59 before the first message, so the watcher's check
     * against 60 fails immediately and the label first reads "59s".
     */
    private void getCode() {
        countDownTime = 60;
        Message message = new Message();
        countDownTime--;
        message.what = COUNT_DOWN_TASK;//消息标志
        message.arg1 = countDownTime;//发送时间
        handler.sendMessageDelayed(message, 0);
    }

    /**
     * Runs the checks in order (phone empty, phone format, code empty, code length, password
     * empty). The first failure shows a toast and returns, so at most one message appears per tap.
     */
    private void checkInfo() {
        String phone_num = EdtUtil.getEdtText(mEdtPhoneActivityPhoneReg);//手机号
        //手机
        if (EdtUtil.isEdtEmpty(mEdtPhoneActivityPhoneReg)) {
            Toast.makeText(mActivity, "手机号不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        //手机号格式
        if (!CommonUtil.isMobileNO(phone_num)) {
            Toast.makeText(mActivity, "手机号格式不正确", Toast.LENGTH_SHORT).show();

            return;
        }
        String verify = EdtUtil.getEdtText(mEdtPwdActivityPhoneReg);//验证码
        //验证码
        if (EdtUtil.isEdtEmpty(mEdtPwdActivityPhoneReg)) {
            Toast.makeText(mActivity, "验证码不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        //验证码长度
        if (verify.length() != 6) {
            Toast.makeText(mActivity, "验证码错误，请重新输入", Toast.LENGTH_SHORT).show();
            return;
        }
        // Submit can be enabled with an empty password, because no watcher looks at this field;
        // this check is where it is caught.
        if(EdtUtil.isEdtEmpty(mEdtPwd)){
            CiticToast.showKevinToast(mActivity,"密码不能为空");
            return;
        }
        requestCheckPhoneAndCode(phone_num, verify,EdtUtil.getEdtText(mEdtPwd));
    }


    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // The number is trimmed before validation, and the countdown must be idle (60). A
            // valid number typed mid-countdown therefore leaves the control disabled.
            if (CommonUtil.isMobileNO(s.toString().trim()) && countDownTime == 60) {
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
    TextWatcher textWatcherOne = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Tests emptiness only; format and length are left to checkInfo when submit is tapped.
            if (!EdtUtil.isEdtEmpty(mEdtPhoneActivityPhoneReg) && !EdtUtil.isEdtEmpty(mEdtPwdActivityPhoneReg)) {
                mBtCommitActivityPhoneReg.setBackgroundResource(R.drawable.bt_finish_corner);
                mBtCommitActivityPhoneReg.setEnabled(true);
            } else {
                mBtCommitActivityPhoneReg.setBackgroundResource(R.drawable.bt_login_corner);
                mBtCommitActivityPhoneReg.setEnabled(false);
            }
        }
    };

    /**
     * 请求验证码
     *
     * @param phone
     */
    private void requestCheckCode(String phone) {
        // Every path through the callbacks calls hideLoading, including the catch path, where it
        // was already called at the start of the try.
        showLoading();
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
                        try {
                            hideLoading();
                            // Gson returns null for an empty response body, which falls into the
                            // generic R.string.point toast below.
                            CodeEntitiy codeEntity = new Gson().fromJson(response, CodeEntitiy.class);
                            if (codeEntity == null) {
                                Toast.makeText(mActivity, R.string.point, Toast.LENGTH_SHORT).show();
                                return;
                            }

                            //判断是否失败
                            if (codeEntity.getMessage() == null) {
                                CiticToast.showKevinToast(mActivity, "验证码已发送您的手机");

                            } else {
                                CiticToast.showKevinToast(mActivity, codeEntity.getMessage().toString());
                            }


                        } catch (Exception e) {
                            CiticToast.showKevinToast(mActivity, "服务器异常,请稍后重试!");
                        }

                    }
                });


    }

    //注册接口
    private void requestCheckPhoneAndCode(final String ph, final String yz,final String pwd) {

        showLoading();
        UploadMobilePwdEntity uploadMobileEntiy = new UploadMobilePwdEntity();//注册实体类
        uploadMobileEntiy.setMobile(ph);//手机号
        uploadMobileEntiy.setPassword(pwd);//密码
        uploadMobileEntiy.setCode(yz);//将验证码放在里面
        uploadMobileEntiy.setMerchantId("YOUR_MERCHANT_ID");
        HttpUtil.postJson(NetApi.REGISTER+"?code="+yz)
                .content(new Gson().toJson(uploadMobileEntiy))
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
                            // Success only when the code string is exactly "0". A null code
                            // throws, lands in the catch and shows the server-error toast.
                            if (response.getCode().equals("0")) {
                                Toast.makeText(mActivity, "注册成功", Toast.LENGTH_SHORT).show();

                                // Stored under the keys "moblie" and "loginPwd" exactly as
                                // spelled, so any code reading them must use the same strings.
                                ShareUtil.saveData(mActivity, "moblie", ph);
                                ShareUtil.saveData(mActivity, "loginPwd", pwd);
                                killSelf();
                            } else {
                                // A non-"0" code shows the server message; if that message is
                                // null, the toString call throws and the catch shows the
                                // server-error toast instead.
                                Toast.makeText(mActivity, response.getMessage().toString(), Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                            CiticToast.showKevinToast(mActivity, "服务器异常，请稍后重试!");
                        }
                    }
                });

    }


    /**
     * Called only when the countdown ends. It enables get-code and restores its label and colours
     * without rechecking the phone number.
     */
    private void enableGetVerifyButton() {
        mTvYzmActivityPhoneReg.setEnabled(true);
        mTvYzmActivityPhoneReg.setText("获取验证码");
        mTvYzmActivityPhoneReg.setTextColor(getResources().getColor(R.color.white));
        mTvYzmActivityPhoneReg.setBackgroundResource(R.drawable.bg_line_shape_cc_r25);

    }


}

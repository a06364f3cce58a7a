/*
 * Withdrawal form. The balance arrives as an Intent string extra, is shown in mTvBalance and
 * becomes the upper bound that the amount field's text watcher checks on every edit. The watcher
 * also normalises input to at most two decimals, turns a bare dot into "0." and drops a leading
 * zero before another digit. It enables submit only for a non-empty amount not above the balance.
 * Submitting posts the amount as JSON to NetApi.WITH_DRAW and, on code "0", opens
 * DoctorDrawSuccessActivity; the static start overloads build the launching Intent.
 */
package com.solnetro.doctor.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yzc.lytlibrary.logger.Logger;
import com.google.gson.Gson;
import com.solnetro.doctor.R;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.entity.StateEntity;
import com.solnetro.doctor.entity.UploadDoctorEntity;
import com.solnetro.doctor.utils.AppUtil;
import com.solnetro.doctor.utils.CiticToast;
import com.solnetro.doctor.utils.EdtUtil;
import com.solnetro.doctor.utils.HttpUtil;
import com.solnetro.doctor.utils.StringEmptyUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class DoctorDrawCashActivity extends SolneTroBaseActivity implements View.OnClickListener {

    private ImageView mImBack;
    private TextView mTvDrawRecord;
    private FrameLayout mFlBankCard;
    private ImageView mImBankType;
    private TextView mTvBankName;
    private TextView mTvBalance;
    private EditText mEtDrawMoney;
    private TextView mTvDrawAll;
    private TextView mTvSubmit;
    /**
     * Balance string from the "balance" extra; when it is null, every typed amount is rejected by
     * the watcher.
     */
    private String mBalance;
    /**
     * Float copy of the balance, used only to choose the draw-all label; it stays 0 when no
     * balance was passed.
     */
    private float mTmoney;
    private String bankCardName;

    @Override
    protected int setRootViews() {
        return R.layout.activity_draw_cash;
    }

    @Override
    protected void initViews() {
        mImBack = (ImageView) findViewById(R.id.im_back);
        mTvDrawRecord = (TextView) findViewById(R.id.tv_draw_record);
        mFlBankCard = (FrameLayout) findViewById(R.id.fl_bank_card);
        mImBankType = (ImageView) findViewById(R.id.im_bank_type);
        mTvBankName = (TextView) findViewById(R.id.tv_bank_name);
        mTvBalance = (TextView) findViewById(R.id.tv_balance);
        mEtDrawMoney = (EditText) findViewById(R.id.et_draw_money);
        mTvDrawAll = (TextView) findViewById(R.id.tv_draw_all);
        mTvSubmit = (TextView) findViewById(R.id.tv_submit);
        findViewById(R.id.fl_bank_card).setOnClickListener(this);
        findViewById(R.id.tv_draw_all).setOnClickListener(this);
        findViewById(R.id.im_back).setOnClickListener(this);
        mTvSubmit.setOnClickListener(this);
        mTvDrawRecord.setOnClickListener(this);
        // Submit starts disabled and is enabled only by the watcher once a valid amount is typed.
        mTvSubmit.setEnabled(false);
        mEtDrawMoney.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Trims to two decimal places: for "12.345" the dot is at index 2 and 6 - 1 - 2 =
                // 3 digits follow, so the text is cut at index 5, giving "12.34".
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0,
                                s.toString().indexOf(".") + 3);
                        // Calling setText inside onTextChanged re-enters this watcher with the new
                        // text, and the cursor is moved to the end so typing continues there.
                        mEtDrawMoney.setText(s);
                        mEtDrawMoney.setSelection(s.length());
                    }
                }
                // Matches only when the whole text is "."; it becomes "0." with the cursor placed
                // after the dot.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    mEtDrawMoney.setText(s);
                    mEtDrawMoney.setSelection(2);
                }

                // A leading zero followed by anything but a dot collapses back to "0", so "05"
                // becomes "0"; the early return skips validation, which the re-entered call for
                // "0" performs.
                if (s.toString().startsWith("0")
                        && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        mEtDrawMoney.setText(s.subSequence(0, 1));
                        mEtDrawMoney.setSelection(1);
                        return;
                    }
                }

                if (!StringEmptyUtil.isStringEmpty(s)) {
                    // The amount and the balance are both parsed as doubles. An amount equal to
                    // the balance is allowed. Without a balance nothing can be withdrawn.
                    if (mBalance == null || Double.parseDouble(s.toString()) > Double.parseDouble(mBalance)) {
                        CiticToast.showKevinToast(mActivity, "提现金额超出账户余额");
                        mTvSubmit.setEnabled(false);
                        mTvSubmit.setBackgroundResource(R.drawable.bt_login_corner);
                    } else if (Double.parseDouble(s.toString())<=Double.parseDouble(mBalance)){
                        mTvSubmit.setEnabled(true);
                        mTvSubmit.setBackgroundResource(R.drawable.bt_finish_corner);
                    }
                } else if (StringEmptyUtil.isStringEmpty(s)) {
                    mTvSubmit.setEnabled(false);
                    mTvSubmit.setBackgroundResource(R.drawable.bt_login_corner);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void initDatas() {
        setTitleCenter("提现");
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                killSelf();
            }
        });
        Intent intent = getIntent();
        // getStringExtra gives null when the caller passed no balance extra.
        mBalance = intent.getStringExtra("balance");
        mTvBalance.setText(mBalance);
        if (mBalance != null) {
            mTmoney = Float.parseFloat(mBalance);
        }
        // A zero, negative or missing balance only changes the draw-all label; the button keeps
        // its click listener.
        if (mTmoney <= 0) {
            mTvDrawAll.setText("不能提现哦");
        } else {
            mTvDrawAll.setText("全提");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_bank_card:

                break;
            case R.id.tv_draw_all:
                // Copies the displayed balance into the amount field, which runs the watcher, so
                // submit is validated the same way as typed input.
                mEtDrawMoney.setText(mTvBalance.getText().toString());
                break;
            case R.id.im_back:
                onBackPressed();
                break;
            case R.id.tv_submit:
                draw();
                break;
            case R.id.tv_draw_record:
                Intent intent = new Intent(this,DoctorIncomeStatementActivity.class);
                // Passes 1 under the "fromactiviry" key to the income statement screen.
                intent.putExtra("fromactiviry",1);
                startActivity(intent);
                break;
        }
    }

    private void requestWithdrawData(String amount) {
        showLoading();
        // The body is an UploadDoctorEntity with type 2 and the amount string as typed, serialised
        // by Gson.
        UploadDoctorEntity uploadMessageEntity = new UploadDoctorEntity();
        uploadMessageEntity.setType(2);
        uploadMessageEntity.setAmount(amount);
        Gson gson = new Gson();
        String json = gson.toJson(uploadMessageEntity);
        HttpUtil.postJson(NetApi.WITH_DRAW).content(json).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CiticToast.showKevinToast(mActivity,"网络不给力,请检查网络设置!");
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    // Loading is hidden before parsing, so a malformed body still clears it and
                    // then falls into the catch.
                    hideLoading();
                    Logger.v("System-----------提现----------->"+response);
                    Gson gson = new Gson();
                    StateEntity entity = gson.fromJson(response, StateEntity.class);
                    // Code "0" means success and opens the success screen; any other code shows
                    // the server's message in a long toast.
                    if(entity.getCode().equals("0")){
                        CiticToast.showKevinToast(mActivity,"提现成功");
                        goToActivity(DoctorDrawSuccessActivity.class);
                    }else {
                        Toast.makeText(getApplicationContext(), entity.getMessage().toString(), Toast.LENGTH_LONG).show();
                    }
                }catch (Exception e){
                    CiticToast.showKevinToast(mActivity,"服务器异常，请稍后重试！");
                }
            }
        });
    }

    private void draw() {
        // Only emptiness is checked here; the balance limit is enforced by the watcher keeping
        // submit disabled.
        if (EdtUtil.isEdtEmpty(mEtDrawMoney)) {
            CiticToast.showKevinToast(mActivity, "请输入提现金额");
            return;
        }
        // The raw field text is sent, already limited to two decimals by the watcher.
        requestWithdrawData(EdtUtil.getEdtText(mEtDrawMoney));

    }

    /**
     * 跳转到 DoctorDrawCashActivity 的工厂方法
     *
     * @param context
     * @param balance 账户余额
     */
    public static void start(Context context, String balance) {
        Intent intent = AppUtil.createActivityIntent(context, DoctorDrawCashActivity.class);
        intent.putExtra("balance", balance);
        context.startActivity(intent);
    }

    /**
     * 跳转到 DoctorDrawCashActivity 的工厂方法
     *
     * @param context
     * @param balance  账户余额
     * @param ownerName
     * @param bankCardName
     * @param cardNum
     * @param cardImg
     */
    public static void start(Context context, String balance, String ownerName, String bankCardName, String cardNum, String cardImg) {
        Intent intent = AppUtil.createActivityIntent(context, DoctorDrawCashActivity.class);
        intent.putExtra("balance", balance);
        intent.putExtra("ownerName", ownerName);
        intent.putExtra("bankCardName", bankCardName);
        // The card number is stored under the "accountNumber" key; initDatas in this class reads
        // only "balance".
        intent.putExtra("accountNumber", cardNum);
        intent.putExtra("cardImg",cardImg);
        context.startActivity(intent);
    }

    @Override
    public boolean isUseTitle() {
        return false;
    }
}

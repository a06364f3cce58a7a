/*
 * Shows the doctor's wallet figures. initViews binds the views and click targets, then initDatas
 * sets the title and sends one GET request. Its callback fills the month, total, yesterday and
 * remaining income texts. The remaining income is also kept in mBalance, which the withdraw button
 * hands to DoctorDrawCashActivity. The other buttons open the income statement, close the screen,
 * or open the dialer.
 */
package com.solnetro.doctor.ui.activity.user;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.solnetro.doctor.R;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.entity.DoctorIncomeEntity;
import com.solnetro.doctor.utils.CiticToast;
import com.solnetro.doctor.utils.HttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

public class DoctorIncomeActivity extends SolneTroBaseActivity implements View.OnClickListener {


    private TextView mTvMoney;
    private TextView mTvLabel;
    private LinearLayout mLl;
    private TextView mTvYestodayIncome;
    private TextView mTvTotalIncome;
    private TextView mTvBalance;
    private ImageView mImgv;
    private TextView mTvDraw;
    private ImageView mImBack;
    private TextView mTvStatement;
    private ImageView mImgvCall;
    /**
     * Remaining income from the last successful wallet response, as the server's string. It stays
     * null until such a response arrives, for example after a network error or a non-zero code,
     * and is forwarded unchanged to the withdraw screen.
     */
    private String mBalance;

    @Override
    protected int setRootViews() {
        return R.layout.activity_doctor_income;
    }

    @Override
    protected void initViews() {

        mTvStatement = (TextView) findViewById(R.id.tv_statement);
        mTvMoney = (TextView) findViewById(R.id.tv_money);
        mTvLabel = (TextView) findViewById(R.id.tv_label);
        mLl = (LinearLayout) findViewById(R.id.ll);
        mTvYestodayIncome = (TextView) findViewById(R.id.tv_yestoday_income);
        mTvTotalIncome = (TextView) findViewById(R.id.tv_total_income);
        mTvBalance = (TextView) findViewById(R.id.tv_balance);
        mImgv = (ImageView) findViewById(R.id.imgv);
        mTvDraw = (TextView) findViewById(R.id.tv_draw);
        mImBack = (ImageView) findViewById(R.id.im_back);
        mImgvCall = (ImageView) findViewById(R.id.imgv_call);

        mTvDraw.setOnClickListener(this);
        mTvStatement.setOnClickListener(this);

        mImBack.setOnClickListener(this);
        mImgvCall.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        setTitleCenter("我的收入");
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                killSelf();
            }
        });

        requestDoctorIncomeInfo();

    }


    private void requestDoctorIncomeInfo() {
        // The loading indicator is hidden on both paths: onError hides it directly, and onResponse
        // hides it as its first step, before any parsing that could throw.
        showLoading();
        HttpUtil.get(NetApi.DOCTOR_WALLET).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                CiticToast.showKevinToast(mActivity, "网络异常，请稍后重试！");

            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    hideLoading();
                    DoctorIncomeEntity doctorIncomeEntity = new Gson().fromJson(response, DoctorIncomeEntity.class);
                    // Code "0" marks success, and any other code shows the server's message as a
                    // toast. An unparsable body, or a missing code, message or data field, throws
                    // inside the try and ends in the generic server-error toast.
                    if (doctorIncomeEntity.getCode().equals("0")) {

                        mTvMoney.setText(doctorIncomeEntity.getData().getMonthIncome());
                        mTvTotalIncome.setText(doctorIncomeEntity.getData().getTotalIncome());
                        mTvYestodayIncome.setText(doctorIncomeEntity.getData().getYesterdayIncome());
                        // Kept so the withdraw button can pass the current balance without sending
                        // another request.
                        mBalance=doctorIncomeEntity.getData().getRemainIncome();
                        mTvBalance.setText(doctorIncomeEntity.getData().getRemainIncome());
                    } else {
                        CiticToast.showKevinToast(mActivity, doctorIncomeEntity.getMessage().toString());
                    }


                } catch (Exception e) {
                    CiticToast.showKevinToast(mActivity, "服务器异常，请稍后重试！");

                }
            }
        });

    }

    @Override
    public boolean isUseTitle() {
        return false;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {


            case R.id.tv_draw:
                // Passes mBalance, which is still null if no successful wallet response has
                // arrived yet.
                DoctorDrawCashActivity.start(mActivity,mBalance);
                break;
            case R.id.tv_statement:
                Intent intent = new Intent(this, DoctorIncomeStatementActivity.class);
                // The value 2 is not 1, so the statement screen opens in income mode with the
                // entered and not-yet-entered tabs, not the withdrawal tabs.
                intent.putExtra("fromactiviry", 2);
                startActivity(intent);
                break;

            case R.id.im_back:
                killSelf();
                break;
            case R.id.imgv_call:
                callPhone("4001234567");
                break;

        }
    }


    public void callPhone(String phoneNumber) {
        // ACTION_DIAL only opens the dialer with the number filled in from the tel: URI and leaves
        // placing the call to the user, so no call permission is required.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        startActivity(intent);
    }
}

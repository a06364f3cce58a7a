/*
 * Lets the user edit a nickname received in the "nickname" extra. On finish it sends the new name
 * and the stored token as GET parameters to NetApi.ALTER_PROFILE. When the reply's code is "0", it
 * returns the nickname to the caller with result code 11 and closes; any other code shows the
 * server's message. Cancel closes without setting a result.
 */
package com.solnetro.doctor.ui.activity.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.example.yzc.lytlibrary.logger.Logger;
import com.google.gson.Gson;
import com.solnetro.doctor.R;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.entity.AlterUserInfoEntity;
import com.solnetro.doctor.utils.CiticToast;
import com.solnetro.doctor.utils.HttpUtil;
import com.solnetro.doctor.utils.ShareUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 昵称
 */

public class NicknameActivity extends SolneTroBaseActivity implements View.OnClickListener {

    private EditText mEtNickname;

    @Override
    protected void initViews() {
        mEtNickname = (EditText) findViewById(R.id.et_nickname);
        findViewById(R.id.tv_cancel).setOnClickListener(this);
        findViewById(R.id.tv_finish).setOnClickListener(this);
    }

    /**
     * A missing or empty extra gives an empty field with the cursor at 0. Otherwise the cursor
     * goes to the end, so "Tom" puts it at 3.
     */
    @Override
    protected void initDatas() {
        String nickname = getIntent().getStringExtra("nickname");
        mEtNickname.setText(TextUtils.isEmpty(nickname) ? "" : nickname);
        mEtNickname.setSelection(TextUtils.isEmpty(nickname) ? 0 : nickname.length());
    }

    @Override
    protected int setRootViews() {
        return R.layout.activity_nickname;
    }

    @Override
    public boolean isUseTitle() {
        return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_cancel:
                finish();
                break;
            // The input is trimmed first, so a name of only spaces is rejected with a toast and no
            // request is sent.
            case R.id.tv_finish:
                String nickName = mEtNickname.getText().toString().trim();
                if (TextUtils.isEmpty(nickName)) {
                    CiticToast.showKevinToast(this, "请输入昵称！");
                    return;
                }
                requestAlterUserInfo(nickName);
                break;
            default:
                break;
        }
    }

    /**
     * 请求--------修改个人信息
     */
    private void requestAlterUserInfo(final String nickName) {
        // Appending "" turns whatever ShareUtil.readData returns into a String. When no token is
        // stored, an empty userToken is sent.
        showLoading();
        HttpUtil.get(NetApi.ALTER_PROFILE)
                .addParams("userToken", ShareUtil.readData(mActivity, "token", "") + "")
                .addParams("nickName", nickName)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                        CiticToast.showKevinToast(mActivity, "网络不给力,请检查网络设置!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Gson parses inside the try. Malformed JSON or a null code or message
                        // ends in the catch, which shows the same network toast as a transport
                        // failure.
                        try {
                            hideLoading();
                            Logger.v("System-----------修改个人信息----------->" + response);
                            AlterUserInfoEntity alterUserInfo = new Gson().fromJson(response, AlterUserInfoEntity.class);
                            if (alterUserInfo.getCode().equals("0")) {
                                CiticToast.showKevinToast(mActivity, "修改成功");
                                Intent intent = new Intent();
                                intent.putExtra("nickname", nickName);
                                // The caller receives result code 11 with the trimmed name under
                                // "nickname". A caller must match 11 to pick the name up.
                                setResult(11, intent);
                                finish();
                            } else {
                                CiticToast.showKevinToast(mActivity, alterUserInfo.getMessage().toString());
                            }
                        } catch (Exception e) {
                            CiticToast.showKevinToast(mActivity, "网络不给力,请检查网络设置!");
                        }

                    }
                });
    }
}

/*
 * Edits one text field of the doctor's profile: "good at" when the "type" extra is "1", otherwise
 * the personal profile. initDatas picks the title from the type and fills the editor with the
 * "introduce" extra. A text watcher shows a live character count, and the commit button checks the
 * text before posting it together with the stored doctor id. When the server answers code "0", the
 * new text goes back to the caller and the screen finishes.
 */
package com.solnetro.doctor.ui.activity.user;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.yzc.lytlibrary.logger.Logger;
import com.google.gson.Gson;
import com.solnetro.doctor.R;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.entity.StateEntity;
import com.solnetro.doctor.entity.UploadDoctorEntity;
import com.solnetro.doctor.utils.CiticToast;
import com.solnetro.doctor.utils.EdtUtil;
import com.solnetro.doctor.utils.HttpUtil;
import com.solnetro.doctor.utils.ShareUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

/**
 * 个人介绍
 */

public class PersonIntroduceActivity extends SolneTroBaseActivity implements View.OnClickListener{
    private EditText mEtPersonIntroduce;
    private TextView mTvSize;
    private Button mBtCommit;
    /**
     * Copied from the "type" extra in initDatas and read again when sending, to choose the field
     * that gets updated.
     */
    private String type;

    @Override

    protected void initViews() {
        mEtPersonIntroduce = (EditText) findViewById(R.id.et_person_introduce);
        mTvSize = (TextView) findViewById(R.id.tv_size);
        mBtCommit = (Button) findViewById(R.id.bt_commit);

        mBtCommit.setOnClickListener(this);

        mEtPersonIntroduce.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter shows the raw length, untrimmed. It changes colour above 100
                // characters, while submission is refused only above 200 trimmed characters: for
                // example, 150 characters shows the warning colour but still submits.
                mTvSize.setText(String.valueOf(s.length()));
                if (s.length() > 100) {
                    mTvSize.setTextColor(0x7FD7000F);
                } else {
                    mTvSize.setTextColor(0xFF999999);
                }
            }
        });
    }

    @Override
    protected void initDatas() {
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                killSelf();
            }
        });
        type = getIntent().getStringExtra("type");
        if ("1".equals(type)) {
            setTitleCenter("擅长领域");
        } else {
            setTitleCenter("个人介绍");
        }


        String introduce = getIntent().getStringExtra("introduce");
        mEtPersonIntroduce.setText(TextUtils.isEmpty(introduce) ? "" : introduce);
        // Puts the cursor after any pre-filled text, or at 0 when there is none.
        mEtPersonIntroduce.setSelection(TextUtils.isEmpty(introduce) ? 0 : introduce.length());
    }


    @Override
    protected int setRootViews() {
        return R.layout.activity_person_introduce;
    }


    private void requestAlterUserInfo(final String introduction) {

        showLoading();
        UploadDoctorEntity uploadEntity = new UploadDoctorEntity();
        // The doctor id comes from ShareUtil under key "id", with "" as the fallback when nothing
        // is stored.
        uploadEntity.setId((String) ShareUtil.readData(mActivity, "id", ""));


        // The same type test as the title decides which single field the request fills.
        if ("1".equals(type)) {
            uploadEntity.setGoodAt(introduction);
        } else {
            uploadEntity.setPersonalProfilepersonalProfile(introduction);
        }

        // On success the response path leaves the screen; on error the screen stays open so the
        // user can retry.
        HttpUtil.postJson(NetApi.ALTER_PROFILE).content(new Gson().toJson(uploadEntity)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                hideLoading();
                CiticToast.showKevinToast(mActivity, "网络不给力,请检查网络设置!");
            }

            @Override
            public void onResponse(String s, int id) {
                try {
                    hideLoading();
                    Logger.v("System-----------修改个人信息----------->" + s);
                    StateEntity stateEntity = new Gson().fromJson(s, StateEntity.class);
                    if (stateEntity.getCode().equals("0")) {
                        CiticToast.showKevinToast(mActivity, "修改成功");
                        Intent intent = new Intent();
                        intent.putExtra("introduce",introduction);
                        // Result code 22 carries the new text under "introduce" back to the caller
                        // that started this screen for a result.
                        setResult(22,intent);
                        finish();
                    } else {
                        // Any other code shows the server's message and keeps the screen open.
                        CiticToast.showKevinToast(mActivity, stateEntity.getMessage().toString());
                    }
                } catch (Exception e) {
                    // A parse failure or a missing code field is reported with the same network
                    // toast as onError.
                    CiticToast.showKevinToast(mActivity, "网络不给力,请检查网络设置!");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.bt_commit) {
            // Checks run on the trimmed text. Empty or whitespace-only input is refused, and so is
            // text longer than 200 characters, for example 201.
            String s = mEtPersonIntroduce.getText().toString().trim();
            if (TextUtils.isEmpty(s)) {
                CiticToast.showKevinToast(this, "请填写信息");
                return;
            }
            if (s.length() > 200) {
                CiticToast.showKevinToast(this, "描述内容不能多于200字");
                return;
            }
            requestAlterUserInfo(EdtUtil.getEdtText(mEtPersonIntroduce));
        }
    }
}

/*
 * Settings screen that shows the cache size and the app version, and sends each row tap to the
 * agreement page, cache clearing, feedback, about, the update check or sign-out. initViews binds
 * the views and registers this activity as their click listener. initDatas then fills the title
 * and labels, so it depends on mTvVersion and mTvCache already being bound. Sign-out goes through
 * a confirm dialog, then a GET logout request. On success it posts a close event, removes the push
 * alias, blanks the stored login values and opens the login screen.
 */
package com.solnetro.doctor.ui.activity.set;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.yzc.lytlibrary.logger.Logger;
import com.example.yzc.lytlibrary.net.JsonGenericsSerializator;
import com.example.yzc.lytlibrary.net.NetCallBack;
import com.google.gson.Gson;
import com.solnetro.doctor.R;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.control.ClickTransferData;
import com.solnetro.doctor.entity.PushVoiceEntity;
import com.solnetro.doctor.entity.StateEntity;
import com.solnetro.doctor.ui.activity.html.WebActivity;
import com.solnetro.doctor.ui.activity.user.LoginActivity;
import com.solnetro.doctor.ui.dialog.LoginOutDialog;
import com.solnetro.doctor.utils.AppUtil;
import com.solnetro.doctor.utils.CiticToast;
import com.solnetro.doctor.utils.DataCleanManager;
import com.solnetro.doctor.utils.EventUtil;
import com.solnetro.doctor.utils.HttpUtil;
import com.solnetro.doctor.utils.ShareUtil;
import com.solnetro.doctor.utils.VersionUpdate;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class NewSettingActivity extends SolneTroBaseActivity implements View.OnClickListener {

    private FrameLayout mFlService;
    private FrameLayout mFlVersionUpdate;
    private TextView mTvCache;
    private TextView mTvVersion;

    private ToggleButton push_switch_tw;
    /**
     * Built the first time sign-out is tapped and reused on later taps; its confirm listener is
     * set again on every tap.
     */
    private LoginOutDialog mLoginOutDialog;

    @Override
    protected void initViews() {
        push_switch_tw = findViewById(R.id.push_switch_tw);
        mTvCache = findViewById(R.id.tv_cache);

        findViewById(R.id.fl_clear_cache).setOnClickListener(this);
        findViewById(R.id.fl_suggestions).setOnClickListener(this);
        findViewById(R.id.fl_about_us).setOnClickListener(this);
        findViewById(R.id.tv_sign_out).setOnClickListener(this);

        mFlService = findViewById(R.id.fl_service);
        mFlVersionUpdate = findViewById(R.id.fl_version_update);
        mTvVersion = findViewById(R.id.tv_version);

        mFlService.setOnClickListener(this);
        mFlVersionUpdate.setOnClickListener(this);

        push_switch_tw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

            }
        });
    }

    @Override
    protected void initDatas() {
        setTitleCenter("设置");
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                killSelf();
            }
        });


        //获取缓存的大小
        File file = new File(getCacheDir().getPath());
            // Cache size comes from the app's internal cache directory. Both labels share one try
            // block, so an exception while measuring the cache also leaves the version label
            // unset.
            try {
                mTvCache.setText(DataCleanManager.getCacheSize(file));
                mTvVersion.setText("当前版本" + AppUtil.getVersionName(mActivity));
            } catch (Exception e){
                e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the view id; only the six views registered in initViews send clicks here.
        switch (v.getId()) {
            case R.id.fl_service://协议
                WebActivity.start(mActivity, "https://wechat.vendor.example/officialaccount/xieyinew.html", "");
                break;
            case R.id.fl_clear_cache://清除缓存
                clearLocalCache();
                break;
            case R.id.fl_suggestions://意见反馈
                goToActivity(AdviceBackActivity.class);
                break;
            case R.id.fl_about_us://关于我们
                goToActivity(AboutUsActivity.class);
                break;
            case R.id.fl_version_update://检查更新
                checkVersionUpdate();
                break;
            case R.id.tv_sign_out://退出登录
                if (mLoginOutDialog == null) {
                    mLoginOutDialog = new LoginOutDialog(mActivity, R.style.customDialog);
                }
                mLoginOutDialog.show();
                // The listener is attached after show(). Only confirm does anything: it starts the
                // logout request. Cancel and the transfer callback are empty here.
                if (this.mLoginOutDialog != null) {
                    this.mLoginOutDialog.setmClickTransferData(new ClickTransferData() {
                        @Override
                        public void onClickTransfer() {
                        }

                        @Override
                        public void cancel() {
                        }

                        @Override
                        public void confirm() {
                            requestLogoutData();
                        }
                    });
                }
                break;
        }
    }

    /**
     * 设置推送状态
     */
    private void requestSetPushServiceState(int pushVoice) {
        // Sends pushVoice as a string inside a JSON body. The loading indicator shown here is
        // hidden in both the error callback and the response callback.
        showLoading();
        PushVoiceEntity entity = new PushVoiceEntity();
        entity.setPushvoice(String.valueOf(pushVoice));
        HttpUtil.postJson(NetApi.PUSH_STATE)
                .content(new Gson().toJson(entity))
                .build().execute(new NetCallBack<StateEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                hideLoading();
                CiticToast.showKevinToast(mActivity, "网络不给力,请检查网络设置!");
            }

            @Override
            public void onResponse(StateEntity entity, int id) {
                Logger.v("system------set------>" + entity);
                try {
                    hideLoading();
                    // Code "0" means success and needs no further action. Any other code shows the
                    // server's message. A null code or message throws, and that lands in the catch
                    // with a generic server-error toast.
                    if (entity.getCode().equals("0")) {

                    } else {
                        CiticToast.showKevinToast(mActivity, entity.getMessage().toString());
                    }
                } catch (Exception e) {
                    CiticToast.showKevinToast(mActivity, "服务器异常，请稍后重试!");
                }
            }
        });
    }

    /**
     * 检测更新
     */
    private void checkVersionUpdate() {
        // Reads the installed version code and name and passes them, together with the version
        // label view, to VersionUpdate, which runs the check.
        int versionCode = AppUtil.getVersionCode(mActivity);
        String versionName = AppUtil.getVersionName(mActivity);
        Logger.v("system----------->App版本号:" + versionCode);
        VersionUpdate mVersionUpdate = new VersionUpdate(mActivity, mTvVersion);
        mVersionUpdate.checkVersionTask(versionCode, versionName);
    }

    /**
     * 清除缓存
     */
    private void clearLocalCache() {
        // The "确定" action sits in the negative-button slot and the "取消" action in the positive
        // slot, so the colours set below follow those slots rather than the labels. After
        // clearing, the cache label is set to a fixed "0.00kb" instead of being measured again.
        AlertDialog dialog = new AlertDialog.Builder(mActivity)
                .setMessage("确定清除本地缓存吗?")
                .setPositiveButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).setNegativeButton("确定", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        DataCleanManager.cleanInternalCache(getApplicationContext());
                        mTvCache.setText("0.00kb");
                    }
                })
                .create();
        dialog.show();
        // Colours are applied after show() because AlertDialog.getButton returns null until the
        // dialog has been shown.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(Color.BLUE);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
    }

    /**
     * 退出登录请求
     */
    private void requestLogoutData() {
        showLoading();
        // The reply is taken as a raw string and parsed with Gson below, rather than through a
        // typed callback.
        HttpUtil.get(NetApi.LOGOUT)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        CiticToast.showKevinToast(mActivity, "网络不给力,请检查网络设置!");
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // The loading indicator is hidden before parsing, so it also closes when
                        // parsing or the code check throws.
                        hideLoading();
                        try {
                            Logger.v("System-----------退出登录----------->" + response);
                            StateEntity entity = new Gson().fromJson(response, StateEntity.class);
                            if (entity.getCode().equals("0")) {
                                // Posts a "close_main" event on the default EventBus before this
                                // screen moves on to the login screen.
                                EventBus.getDefault().post(new EventUtil("close_main"));//关闭所有界面
                                //友盟删除别名
                                PushAgent.getInstance(mActivity).deleteAlias((String) ShareUtil.readData(mActivity, "pushid", ""), "车大咖", new UTrack.ICallBack() {
                                    @Override
                                    public void onMessage(boolean b, String s) {
                                    }
                                });
                                CiticToast.showKevinToast(mActivity, "退出登录成功");
                                // Each login-related key is overwritten with an empty string
                                // rather than removed. WelcomeActivity treats an empty
                                // "hospital_id" as signed out, so the next launch routes to
                                // LoginActivity.
                                ShareUtil.saveData(mActivity, "token", "");
                                ShareUtil.saveData(mActivity, "loginInfo", "");
                                ShareUtil.saveData(mActivity, "brokerid", "");
                                ShareUtil.saveData(mActivity, "Latitude", "");
                                ShareUtil.saveData(mActivity, "loginPwd", "");
                                ShareUtil.saveData(mActivity, "moblie", "");//手机号码
                                ShareUtil.saveData(mActivity, "first_login", "");
                                ShareUtil.saveData(mActivity, "hospital_id", "");
                                // Opens the login screen first, then calls killSelf on this
                                // screen.
                                goToActivity(LoginActivity.class);
                                killSelf();
                            } else {
                                CiticToast.showKevinToast(mActivity, "退出登录失败");
                            }
                        } catch (Exception e) {
                            CiticToast.showKevinToast(mActivity, "服务器异常，请稍后重试!");
                        }
                    }
                });
    }

    @Override
    protected int setRootViews() {
        return R.layout.activity_new_setting;
    }
}

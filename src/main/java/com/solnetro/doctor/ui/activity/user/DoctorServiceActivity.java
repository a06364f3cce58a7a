/*
 * Shows and changes which of five medical services a doctor offers. initViews finds the views and
 * wires the help icons. initDatas reads the "state" and "doctorname" extras and attaches a
 * listener to each switch. Each onResume asks the server for the current service state and sets
 * the switches from it. A switch the doctor toggles sends a Umeng event and posts that one
 * service's new state to the server.
 */
package com.solnetro.doctor.ui.activity.user;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.example.yzc.lytlibrary.logger.Logger;
import com.example.yzc.lytlibrary.net.JsonGenericsSerializator;
import com.example.yzc.lytlibrary.net.NetCallBack;
import com.google.gson.Gson;
import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.base.SolneTroBaseApp;
import com.solnetro.doctor.entity.SelectDoctorStateEntity;
import com.solnetro.doctor.entity.StateEntity;
import com.solnetro.doctor.entity.UploadDoctorEntity;
import com.solnetro.doctor.utils.CiticToast;
import com.solnetro.doctor.utils.DateUtils;
import com.solnetro.doctor.utils.HttpUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

import okhttp3.Call;

/**
 * The screen itself is also the click listener for the five help icons, so onClick sorts their
 * taps by view id.
 */
public class DoctorServiceActivity extends SolneTroBaseActivity implements View.OnClickListener {


    /**
     * Account state from the "state" extra, defaulting to 0. It only decides whether the notice
     * block and the commit button are shown.
     */
    private int state;
    private ToggleButton mTvSwitchTw;
    private ToggleButton mTvSwitchPhone;
    private ToggleButton mTvSwitchZw;
    private ToggleButton mOrderSwitchTw;
    private ToggleButton mTvSwitchReport;
    private TextView mTvTime;
    private Button mBtCommit;
    private LinearLayout mNotice;
    private ImageView mTvWhy;
    private ImageView mTelwhy;
    private ImageView mOrderwhy;
    private ImageView mQuestwhy;
    private ImageView mReadwhy;
    /**
     * Doctor name from the intent, sent with each analytics event as the "doctorname" attribute.
     * It is null if the extra was not supplied.
     */
    private String doctorname;
    /**
     * True while the switches are set to the state the server reports, which is no toggle of the
     * doctor's: the listeners then neither report an event nor post the state back.
     */
    private boolean mShowingState;

    /**
     * Gives the base activity the layout to inflate, which must happen before initViews can find
     * any of the views below.
     */
    @Override
    protected int setRootViews() {
        return R.layout.activity_doctor_service;
    }

    @Override
    protected void initViews() {
        // The casts only hold if the layout uses these view classes for these ids; a mismatch
        // throws ClassCastException here.
        mTvSwitchTw = (ToggleButton) findViewById(R.id.tv_switch_tw);
        mTvSwitchPhone = (ToggleButton) findViewById(R.id.tv_switch_phone);
        mTvSwitchZw = (ToggleButton) findViewById(R.id.tv_switch_zw);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mOrderSwitchTw = (ToggleButton) findViewById(R.id.order_switch_tw);
        mTvSwitchReport = (ToggleButton) findViewById(R.id.tv_switch_report);
        mBtCommit = (Button) findViewById(R.id.bt_commit);
        mTvSwitchReport = (ToggleButton) findViewById(R.id.tv_switch_report);
        mNotice = (LinearLayout) findViewById(R.id.notice);

        mTvWhy = (ImageView) findViewById(R.id.tv_why);
        mTelwhy = (ImageView) findViewById(R.id.tel_why);
        mOrderwhy = (ImageView) findViewById(R.id.order_why);
        mQuestwhy = (ImageView) findViewById(R.id.quest_why);
        mReadwhy = (ImageView) findViewById(R.id.read_report_why);
        // The five help icons share this activity's onClick, which picks the dialog text by view
        // id.
        mTvWhy.setOnClickListener(this);
        mTelwhy.setOnClickListener(this);
        mOrderwhy.setOnClickListener(this);
        mQuestwhy.setOnClickListener(this);
        mReadwhy.setOnClickListener(this);


    }


    @Override
    protected void initDatas() {
        setTitleCenter("我的医疗服务");
        Intent intent = getIntent();
        // Any value other than 0, 1 or 3 matches no case in the switch below, so the notice and
        // commit button keep whatever visibility the layout gives them.
        state = intent.getIntExtra("state", 0);
        doctorname = intent.getStringExtra("doctorname");
        // States 0 and 3 fall through to the same branch and show the notice and commit button;
        // state 1 hides both.
        switch (state) {
            case 0:
            case 3:
                mNotice.setVisibility(View.VISIBLE);
                mBtCommit.setVisibility(View.VISIBLE);
                break;
            case 1:
                mNotice.setVisibility(View.GONE);
                mBtCommit.setVisibility(View.GONE);
                break;
        }
        // The title's left button does the same as the back key: it opens MainActivity and then
        // calls killSelf.
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToActivity(MainActivity.class);
                killSelf();
            }
        });

        // The five switch listeners share one pattern. Each returns at once while mShowingState is
        // set; otherwise it posts the service's type code with 1 for on or 0 for off. The codes
        // are 1 for this switch, 2 for the phone switch, 3 for the zw switch, 4 for the report
        // switch and 5 for the order switch.
        mTvSwitchTw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mShowingState) {
                    return;
                }
                if (isChecked) {
                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put("doctorname", doctorname);
                    map.put("opentime", DateUtils.getCurrentTime_sf());

                    // The event attributes hold the doctor name and an "opentime" or "closetime"
                    // key stamped with DateUtils.getCurrentTime_sf(), so the open and close events
                    // carry different keys.
                    MobclickAgent.onEvent(SolneTroBaseApp.getInstance(), "service_tw_open", map);
                    // For example, turning this switch on sends an update with type 1 and state 1,
                    // so requestSetServiceState sets only the graphic-interrogation status to "1".
                    requestSetServiceState(1, 1);
                } else {
                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put("doctorname", doctorname);
                    map.put("closetime", DateUtils.getCurrentTime_sf());

                    MobclickAgent.onEvent(SolneTroBaseApp.getInstance(), "service_tw_close", map);


                    requestSetServiceState(1, 0);
                }
            }
        });
        mTvSwitchPhone.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mShowingState) {
                    return;
                }
                if (isChecked) {

                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put("doctorname", doctorname);
                    map.put("opentime", DateUtils.getCurrentTime_sf());

                    MobclickAgent.onEvent(SolneTroBaseApp.getInstance(), "service_iphone_open", map);

                    requestSetServiceState(2, 1);
                } else {

                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put("doctorname", doctorname);
                    map.put("closetime", DateUtils.getCurrentTime_sf());

                    MobclickAgent.onEvent(SolneTroBaseApp.getInstance(), "service_iphone_close", map);

                    requestSetServiceState(2, 0);

                }
            }
        });
        mTvSwitchZw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mShowingState) {
                    return;
                }
                if (isChecked) {

                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put("doctorname", doctorname);
                    map.put("opentime", DateUtils.getCurrentTime_sf());

                    MobclickAgent.onEvent(SolneTroBaseApp.getInstance(), "service_zw_open", map);

                    requestSetServiceState(3, 1);
                } else {

                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put("doctorname", doctorname);
                    map.put("closetime", DateUtils.getCurrentTime_sf());


                    MobclickAgent.onEvent(SolneTroBaseApp.getInstance(), "service_zw_close", map);
                    requestSetServiceState(3, 0);

                }
            }
        });
        // Unlike the other four switches, the report switch sends no MobclickAgent event. It only
        // posts type 4.
        mTvSwitchReport.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mShowingState) {
                    return;
                }
                if (isChecked) {

                    requestSetServiceState(4, 1);
                } else {

                    requestSetServiceState(4, 0);
                }
            }
        });
        mOrderSwitchTw.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (mShowingState) {
                    return;
                }
                if (isChecked) {

                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put("doctorname", doctorname);
                    map.put("opentime", DateUtils.getCurrentTime_sf());

                    MobclickAgent.onEvent(SolneTroBaseApp.getInstance(), "service_yy_open", map);

                    requestSetServiceState(5, 1);
                } else {

                    HashMap<String, String> map = new HashMap<String, String>();

                    map.put("doctorname", doctorname);
                    map.put("closetime", DateUtils.getCurrentTime_sf());

                    MobclickAgent.onEvent(SolneTroBaseApp.getInstance(), "service_yy_close", map);

                    requestSetServiceState(5, 0);
                }
            }
        });

        // Tapping the time text opens the appointment-time screen. On return, onResume queries the
        // server again, so the weekday text below is rebuilt.
        mTvTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToActivity(DoctorAppointmentTimeActivity.class);
            }
        });
        // Unlike the back key, the commit button opens MainActivity without calling killSelf.
        mBtCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToActivity(MainActivity.class);
            }
        });
    }


    //状态恢复时，服务状态刷新
    @Override
    protected void onResume() {
        // Switch positions are not saved on this screen. They are loaded from the server on each
        // resume, so changes made elsewhere also show up here.
        super.onResume();
        //查询医疗服务状态
        requestSelectServiceState();
    }

    //查询医疗服务状态
    private void requestSelectServiceState() {
        // The loading indicator is hidden in both callbacks. In onResponse, hideLoading is the
        // first step inside the try, so it still runs when the body cannot be read.
        showLoading();
        HttpUtil
                .post(NetApi.SELECT_DOCTOR_STATE)
                .build()
                .execute(new NetCallBack<SelectDoctorStateEntity>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                        hideLoading();
                        CiticToast.showKevinToast(mActivity, "网络不给力,请检查网络设置!");
                    }

                    @Override
                    public void onResponse(SelectDoctorStateEntity apiBean, int i) {
                        Logger.v("system------set------>" + apiBean);

                        try {
                            hideLoading();
                            // Only a code of "0" updates the screen. Any other code leaves the
                            // switches and the time text as they were, with no message. A null
                            // code or null data throws and is caught below.
                            if (apiBean.getCode().equals("0")) {
                                //这里覆盖状态值，开关状态如果设置就是1 如果未设置就是0
                                // 图文问诊：1  电话速诊：2 追问：3  解读报告：4 预约服务：5
                                mShowingState = true;
                                // setChecked on a switch fires its listener when the checked state
                                // changes. Because mShowingState is set first, these calls only
                                // move the switches and post nothing back. A server status of 1
                                // means on, and any other value means off.
                                if (apiBean.getData().getGraphicInterrogationStatus() == 1) {
                                    mTvSwitchTw.setChecked(true);
                                } else {
                                    mTvSwitchTw.setChecked(false);
                                }

                                if (apiBean.getData().getOutpatientStatus() == 1) {
                                    mTvSwitchPhone.setChecked(true);
                                } else {
                                    mTvSwitchPhone.setChecked(false);
                                }

                                if (apiBean.getData().getAppointmentStatus() == 1) {
                                    mOrderSwitchTw.setChecked(true);
                                } else {
                                    mOrderSwitchTw.setChecked(false);
                                }

                                if (apiBean.getData().getAdditionalStatus() == 1) {
                                    mTvSwitchZw.setChecked(true);
                                } else {
                                    mTvSwitchZw.setChecked(false);
                                }

                                if (apiBean.getData().getInterpretingStatus() == 1) {
                                    mTvSwitchReport.setChecked(true);
                                } else {
                                    mTvSwitchReport.setChecked(false);
                                }
                                // This must be cleared before the response handler returns, or the
                                // doctor's own toggles would be ignored. The catch block clears it
                                // too, in case reading the data throws partway through.
                                mShowingState = false;

                                // Turns each weekday number into a day label with a trailing
                                // space, where 0 is Sunday and 1 to 6 are Monday to Saturday. For
                                // example, [1, 3, 5] becomes the labels for Monday, Wednesday and
                                // Friday, each followed by a space. Numbers outside 0 to 6 add
                                // nothing.
                                StringBuilder weekEntity = new StringBuilder();
                                if (apiBean.getData().getWeekdays() != null) {
                                    // The list is re-fetched from the data on each pass and each
                                    // comparison. A null element would throw when unboxed, which
                                    // ends up in the catch below.
                                    for (int time = 0; time < apiBean.getData().getWeekdays().size(); time++) {
                                        if (apiBean.getData().getWeekdays().get(time) == 0) {
                                            weekEntity.append("周天 ");
                                        }
                                        if (apiBean.getData().getWeekdays().get(time) == 1) {
                                            weekEntity.append("周一 ");

                                        }
                                        if (apiBean.getData().getWeekdays().get(time) == 2) {
                                            weekEntity.append("周二 ");

                                        }
                                        if (apiBean.getData().getWeekdays().get(time) == 3) {
                                            weekEntity.append("周三 ");

                                        }
                                        if (apiBean.getData().getWeekdays().get(time) == 4) {
                                            weekEntity.append("周四 ");
                                        }
                                        if (apiBean.getData().getWeekdays().get(time) == 5) {
                                            weekEntity.append("周五 ");

                                        }
                                        if (apiBean.getData().getWeekdays().get(time) == 6) {
                                            weekEntity.append("周六 ");
                                        }
                                    }
                                }
                                // A null or empty weekday list clears the time text to an empty
                                // string.
                                mTvTime.setText(weekEntity.toString());
                            }
                        } catch (Exception e) {
                            // Only the flag is reset here. The loading indicator was already
                            // hidden as the first step in the try, and no message is shown.
                            mShowingState = false;
                        }

                    }
                });
    }

    //开关各种服务请求网络
    private void requestSetServiceState(int type, int state) {
        // The indicator stays up until one of the two callbacks runs.
        showLoading();

        // Each request carries one service's status, as the string "0" or "1". This method sets no
        // other status field. A type outside 1 to 5 sets no status at all, but the request is
        // still sent.
        UploadDoctorEntity uploadDoctorEntity = new UploadDoctorEntity();
        uploadDoctorEntity.setMerchantId("tester");
        // 图文问诊：1  电话速诊：2 追问：3  解读报告：4 预约服务：5
        if (type == 1) {
            uploadDoctorEntity.setGraphicInterrogationStatus(String.valueOf(state));
        } else if (type == 2) {
            uploadDoctorEntity.setOutpatientStatus(String.valueOf(state));
        } else if (type == 3) {
            uploadDoctorEntity.setAdditionalStatus(String.valueOf(state));
        } else if (type == 4) {
            uploadDoctorEntity.setInterpretingStatus(String.valueOf(state));
        } else if (type == 5) {
            uploadDoctorEntity.setAppointmentStatus(String.valueOf(state));
        }

        //用到谷歌的gson
        Gson gson = new Gson();
        // Gson turns the entity into the JSON body that postJson sends.
        String content = gson.toJson(uploadDoctorEntity);

        // The switch has already moved before this call is made. A failed request only shows a
        // toast, and the switch keeps the doctor's position until the next query in onResume.
        HttpUtil
                .postJson(NetApi.SERVICE_STATE)
                .content(content)
                .build()
                .execute(new NetCallBack<StateEntity>(new JsonGenericsSerializator()) {

                    @Override
                    public void onError(Call call, Exception e, int i) {
                        e.printStackTrace();
                        hideLoading();
                        CiticToast.showKevinToast(mActivity, "网络不给力,请检查网络设置!");
                    }

                    @Override
                    public void onResponse(StateEntity apiBean, int i) {
                        Logger.v("system------set------>" + apiBean);

                        try {
                            hideLoading();
                            // A non-zero code shows the server's message as a toast. A successful
                            // update shows nothing, since the switch already shows the new state.
                            if (!apiBean.getCode().equals("0")) {
                                CiticToast.showKevinToast(mActivity, apiBean.getMessage().toString());
                            }
                        } catch (Exception e) {
                            // A null body, code or message throws inside the try and lands here,
                            // so those cases show this generic server-error toast.
                            CiticToast.showKevinToast(mActivity, "服务器异常，请稍后重试!");
                        }

                    }
                });
    }

    @Override
    public void onBackPressed() {
        // Back is handled like the title's left button: it opens MainActivity and calls killSelf
        // instead of using the default back behaviour.
        goToActivity(MainActivity.class);
        killSelf();
    }


    @Override
    public void onClick(View v) {
        // Ids other than the five help icons fall through with no action.
        switch (v.getId()) {
            case R.id.tv_why:
                dialog(R.mipmap.ic_zhuiwei,"图文问诊","与患者进行图文对话，10分钟内影响");
                break;
            case R.id.tel_why:
                dialog(R.mipmap.ic_zhuiwei,"电话速诊","与患者进行电话沟通");
                break;
            case R.id.order_why:
                dialog(R.mipmap.ic_zhuiwei,"预约问诊","与患者进行电话沟通，在您开通的时间段内回电");
                break;
            case R.id.quest_why:
                dialog(R.mipmap.ic_zhuiwei,"追问","与患者进行图文对话，有利于您的个人品牌曝光");
                break;
            case R.id.read_report_why:
                dialog(R.mipmap.ic_zhuiwei,"解读报告","与患者进行图文对话，10分钟内影响");
                break;
        }


    }
    /**
     * A plain dialog with an icon, title and message and no buttons. It is built on mActivity, so
     * it belongs to this screen's window.
     */
    private void dialog(int icon, String title, String msg) {
        new AlertDialog.Builder(mActivity)
                .setIcon(icon)
                .setTitle(title)
                .setMessage(msg)
                .create().show();
    }
}

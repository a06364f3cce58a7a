/*
 * Shows one weekday's appointment time slots in a three-column grid and sends each slot toggle to
 * the server. The "msgdata" argument holds the day as "1" to "7", and both requests turn it into
 * the server's weekDay, with "7" becoming "0". initDatas loads the slots through
 * SELECT_APPOINT_TIME. The callback registered on the adapter then posts each check change to
 * ADD_APPOINT_TIME. The commit button only opens MainActivity.
 */
package com.solnetro.doctor.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.example.yzc.lytlibrary.logger.Logger;
import com.example.yzc.lytlibrary.net.JsonGenericsSerializator;
import com.example.yzc.lytlibrary.net.NetCallBack;
import com.google.gson.Gson;
import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.adapter.TagAppointTimeAdapter;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseFragment;
import com.solnetro.doctor.entity.AppointMentTimeEntity;
import com.solnetro.doctor.entity.StateEntity;
import com.solnetro.doctor.entity.UploadDoctorEntity;
import com.solnetro.doctor.utils.CiticToast;
import com.solnetro.doctor.utils.HttpUtil;
import com.solnetro.doctor.utils.ShareUtil;

import okhttp3.Call;

public class DoctorTimeFragment extends SolneTroBaseFragment {
    private RecyclerView mRvContent;
    private Button mBtCommit;
    private TagAppointTimeAdapter tagAppointTimeAdapter;

    @Override
    public boolean isUseTitle() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    protected int setRootView() {
        return R.layout.fragment_doctor_time;
    }

    @Override
    protected void initViews() {
        mRvContent = (RecyclerView) mRootView.findViewById(R.id.rv_content);
        mBtCommit = (Button) mRootView.findViewById(R.id.bt_commit);
        // Grid with three slots per row.
        mRvContent.setLayoutManager(new GridLayoutManager(mActivity, 3));
        // The adapter starts with no data and is filled only by a successful reply in
        // requestAppointmentTime.
        tagAppointTimeAdapter = new TagAppointTimeAdapter(mActivity, null);

        mRvContent.setAdapter(tagAppointTimeAdapter);

    }

    @Override
    protected void initDatas() {

        mBtCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Commit sends nothing itself, because each toggle was already sent when it
                // happened.
                goTOActivity(MainActivity.class);
            }
        });
        requestAppointmentTime();

    }


    private void requestAppointmentTime() {
        //请求医生的预约时间
        showLoading();
        UploadDoctorEntity editEntity = new UploadDoctorEntity();
        // merchantId and type have fixed values, and requestChangeAppointmentTime sends the same
        // two values.
        editEntity.setMerchantId("demo");
        editEntity.setType(1);
        // Needs the arguments set by newInstance; "1" to "6" pass through unchanged, "7" is sent
        // as "0", and any other value leaves weekDay unset.
        String code = getArguments().getString("msgdata");
        Logger.v("System---------code------->" + code);
        if (code.equals("1")) {
            editEntity.setWeekDay("1");
        } else if (code.equals("2")) {
            editEntity.setWeekDay("2");
        } else if (code.equals("3")) {
            editEntity.setWeekDay("3");
        } else if (code.equals("4")) {
            editEntity.setWeekDay("4");
        } else if (code.equals("5")) {
            editEntity.setWeekDay("5");
        } else if (code.equals("6")) {
            editEntity.setWeekDay("6");
        } else if (code.equals("7")) {
            editEntity.setWeekDay("0");
        }


        // The doctor id is read from shared storage under "id", falling back to "" when it is
        // absent.
        editEntity.setDoctorId((String) ShareUtil.readData(mActivity, "id", ""));
        // The library's JsonGenericsSerializator turns the reply into an AppointMentTimeEntity
        // before onResponse runs.
        HttpUtil.postJson(NetApi.SELECT_APPOINT_TIME).content(new Gson().toJson(editEntity)).build().execute(new NetCallBack<AppointMentTimeEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                hideLoading();
                CiticToast.showKevinToast(mActivity, "网络不给力,请检查网络设置!");
            }

            @Override
            public void onResponse(AppointMentTimeEntity response, int id) {


                Logger.v("system------set------>" + response);
                try {
                    hideLoading();
                    // Code "0" loads the slots and registers the toggle callback; any other code
                    // shows the server's message.
                    if (response.getCode().equals("0")) {
                        tagAppointTimeAdapter.setData(response.getData());
                        if (tagAppointTimeAdapter != null) {
                            tagAppointTimeAdapter.setResultData(new TagAppointTimeAdapter.ResultData() {
                                @Override
                                public void setData(String phaseId, boolean isChecked) {
                                    //设置预约时间段
                                    requestChangeAppointmentTime(isChecked, phaseId);
                                }

                                @Override
                                public void delData(String phaseId) {

                                }
                            });
                        }

                    } else {
                        CiticToast.showKevinToast(mActivity, response.getMessage().toString());
                    }

                } catch (Exception e) {
                    // Any exception here, such as a null code or message, ends in a generic
                    // server-error toast.
                    CiticToast.showKevinToast(mActivity, "服务器异常，请稍后重试!");
                }

            }
        });

    }


    /**
     * Sends one slot change; the body matches the load request plus the removed and timePhaseId
     * fields.
     */
    private void requestChangeAppointmentTime(boolean isChecked, String phaseId) {
        //修改医生的预约时间
        showLoading();
        UploadDoctorEntity editEntity = new UploadDoctorEntity();
        editEntity.setMerchantId("demo");
        editEntity.setType(1);
        // Checked sends removed "0" and unchecked sends "1"; unchecking slot "12" sends
        // timePhaseId "12" with removed "1".
        if (isChecked) {
            //为真
            editEntity.setRemoved("0");

        } else {
            //为假
            editEntity.setRemoved("1");

        }
        editEntity.setTimePhaseId(phaseId);
        // Uses the same day mapping as requestAppointmentTime, so both requests name the same
        // weekday.
        String code = getArguments().getString("msgdata");
        if (code.equals("1")) {
            editEntity.setWeekDay("1");
        } else if (code.equals("2")) {
            editEntity.setWeekDay("2");
        } else if (code.equals("3")) {
            editEntity.setWeekDay("3");
        } else if (code.equals("4")) {
            editEntity.setWeekDay("4");
        } else if (code.equals("5")) {
            editEntity.setWeekDay("5");
        } else if (code.equals("6")) {
            editEntity.setWeekDay("6");
        } else if (code.equals("7")) {
            editEntity.setWeekDay("0");
        }


        editEntity.setDoctorId((String) ShareUtil.readData(mActivity, "id", ""));
        HttpUtil.postJson(NetApi.ADD_APPOINT_TIME).content(new Gson().toJson(editEntity)).build().execute(new NetCallBack<StateEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                hideLoading();
                CiticToast.showKevinToast(mActivity, "网络不给力,请检查网络设置!");
            }

            @Override
            public void onResponse(StateEntity response, int id) {


                Logger.v("system------set------>" + response);
                try {
                    hideLoading();
                    // A successful change shows nothing; only a code other than "0" is reported,
                    // using the server's message.
                    if (!response.getCode().equals("0")) {
                        CiticToast.showKevinToast(mActivity, response.getMessage().toString());
                    }

                } catch (Exception e) {
                    CiticToast.showKevinToast(mActivity, "服务器异常，请稍后重试!");
                }

            }
        });

    }


    /**
     * Stores the day code in the arguments under "msgdata", where both requests read it.
     */
    public static DoctorTimeFragment newInstance(String msgCode) {

        DoctorTimeFragment doctorTimeFragment = new DoctorTimeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("msgdata", msgCode);
        doctorTimeFragment.setArguments(bundle);
        return doctorTimeFragment;

    }
}

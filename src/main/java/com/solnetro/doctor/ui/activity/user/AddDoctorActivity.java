/*
 * Collects a doctor's name, hospital, department, title and city, then submits them in two chained
 * POST requests. On start, the department and title lists are fetched into options1Items and
 * options2Items, which back a single-column options picker that is rebuilt on each tap. Hospital
 * and city come back from other screens through onActivityResult, keyed by CODE and CODE_ONE.
 * commit validates the five fields in order, then requestSetDoctorInfo posts the profile IDs. Only
 * when that reply's code is "0" does requestSetDoctorAddressInfo post the area code; its own
 * success opens DoctorServiceActivity and closes this screen.
 */
package com.solnetro.doctor.ui.activity.user;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.example.yzc.lytlibrary.logger.Logger;
import com.example.yzc.lytlibrary.net.JsonGenericsSerializator;
import com.example.yzc.lytlibrary.net.NetCallBack;
import com.google.gson.Gson;
import com.solnetro.doctor.R;
import com.solnetro.doctor.adapter.LvItemActivitySelectDepartmentAdapter;
import com.solnetro.doctor.adapter.LvItemActivitySelectZcAdapter;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.entity.DoctorDepartmentEntity;
import com.solnetro.doctor.entity.DoctorZcEntity;
import com.solnetro.doctor.entity.StateEntity;
import com.solnetro.doctor.entity.UploadDoctorEntity;
import com.solnetro.doctor.ui.activity.city.SelectCityActivity;
import com.solnetro.doctor.ui.activity.search.HospitalSearchActivity;
import com.solnetro.doctor.utils.CiticToast;
import com.solnetro.doctor.utils.EdtUtil;
import com.solnetro.doctor.utils.HttpUtil;
import com.solnetro.doctor.utils.ShareUtil;
import com.solnetro.doctor.utils.StringEmptyUtil;

import java.util.ArrayList;

import okhttp3.Call;

public class AddDoctorActivity extends SolneTroBaseActivity implements View.OnClickListener {

    private EditText mEdtName;
    private TextView mTvHospital;
    private TextView mTvKs;
    private TextView mTvZc;
    private TextView mTvCity;
    private Button mBtCommit;
    private LvItemActivitySelectZcAdapter mLvItemActivitySelectZcAdapter;
    private LvItemActivitySelectDepartmentAdapter mLvItemActivitySearchRecomandAdapter;
    /**
     * Request code for the hospital search.
     */
    public static final int CODE = 1;
    /**
     * Request code for the city picker.
     */
    public static final int CODE_ONE = 2;

    @Override
    protected void initViews() {
        mEdtName = (EditText) findViewById(R.id.edt_name);
        mTvHospital = (TextView) findViewById(R.id.tv_hospital);
        mTvKs = (TextView) findViewById(R.id.tv_ks);
        mTvZc = (TextView) findViewById(R.id.tv_zc);
        mTvCity = (TextView) findViewById(R.id.tv_city);
        mBtCommit = (Button) findViewById(R.id.bt_commit);
    }

    @Override
    protected int setRootViews() {
        return R.layout.activity_add_doctor;
    }

    @Override
    protected void initDatas() {
        // All five views share this activity's onClick, which dispatches on the view id.
        mTvKs.setOnClickListener(this);
        mTvZc.setOnClickListener(this);
        mTvCity.setOnClickListener(this);
        mBtCommit.setOnClickListener(this);
        mTvHospital.setOnClickListener(this);
        // Both list requests start together and each pairs its own showLoading with hideLoading;
        // the picker lists are filled only inside their success callbacks, so they have no items
        // until those replies arrive.
        requestKs();
        requestZc();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bt_commit:
                commit();
                break;
            case R.id.tv_hospital:
                // The empty Bundle travels under the key "datas", and the chosen hospital is read
                // back in onActivityResult under request code CODE.
                Intent addDoctorIntent = new Intent(mActivity, HospitalSearchActivity.class);
                Bundle data = new Bundle();
                addDoctorIntent.putExtra("datas", data);
                //标识为选择医院
                data.putString("select_data", "1");
                startActivityForResult(addDoctorIntent, CODE);
                break;
            case R.id.tv_ks:
                // A new picker is built on every tap, so the select listener captures which list
                // (department or title) it is choosing from.
                initOptionPicker(chooseKs);
                if (pvOptions != null)
                    pvOptions.show();
                break;
            case R.id.tv_zc:
                initOptionPicker(chooseZc);
                if (pvOptions != null)
                    pvOptions.show();
                break;
            case R.id.tv_city:
                startActivityForResult(new Intent(mActivity, SelectCityActivity.class), CODE_ONE);
                break;
        }
    }

    /**
     * Checks run in the order name, hospital, department, title, city; the first empty one shows
     * its prompt and stops, and values are trimmed, so whitespace-only text counts as empty.
     */
    private void commit() {
        if (EdtUtil.isEdtEmpty(mEdtName)) {
            CiticToast.showKevinToast(mActivity, "请填写真实姓名");
        } else if (StringEmptyUtil.isEmpty(mTvHospital.getText().toString().trim())) {
            CiticToast.showKevinToast(mActivity, "请选择您所在医院");
        } else if (StringEmptyUtil.isEmpty(mTvKs.getText().toString().trim())) {
            CiticToast.showKevinToast(mActivity, "请选择您的科室");
        } else if (StringEmptyUtil.isEmpty(mTvZc.getText().toString().trim())) {
            CiticToast.showKevinToast(mActivity, "请选择您的职称");
        } else if (StringEmptyUtil.isEmpty(mTvCity.getText().toString().trim())) {
            CiticToast.showKevinToast(mActivity, "请选择您所在的城市");
        } else {
            requestSetDoctorInfo();
        }
    }


    /**
     * 请求更新医生的信息
     */
    private void requestSetDoctorInfo() {
        // Each showLoading here is matched by a hideLoading in both the error and the response
        // callback.
        showLoading();
        UploadDoctorEntity entity = new UploadDoctorEntity();
        entity.setMerchantId("example_merchant");
        entity.setName(EdtUtil.getEdtText(mEdtName));
        // Hospital, department and title are sent as server IDs captured from the picker and from
        // onActivityResult, not as the displayed text.
        entity.setHospitalId(mHospitalId);
        entity.setDepartmentId(mDepartmentId);
        entity.setTitle(mTitleId);
        HttpUtil.postJson(NetApi.SET_DOCTOR_INFO)
                .content(new Gson().toJson(entity))
                .build()
                .execute(new NetCallBack<StateEntity>(new JsonGenericsSerializator()) {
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
                            // Code "0" means success; only then is hospital_id saved and the
                            // address request chained, so the area code is never posted after a
                            // failed profile update.
                            if (response.getCode().equals("0")) {
                                ShareUtil.saveData(mActivity, "hospital_id", mHospitalId);
                                requestSetDoctorAddressInfo();
                            } else {
                                CiticToast.showKevinToast(mActivity, response.getMessage().toString());
                            }
                        } catch (Exception e) {

                        }

                    }
                });
    }

    /**
     * 请求更新医生的地址信息
     */
    private void requestSetDoctorAddressInfo() {
        showLoading();
        UploadDoctorEntity entity = new UploadDoctorEntity();
        // Only the area code is set on this second entity; the other fields keep the entity's
        // defaults in the JSON.
        entity.setAreaCode(mAddressId);
        HttpUtil.postJson(NetApi.SET_DOCTOR_INFO)
                .content(new Gson().toJson(entity))
                .build()
                .execute(new NetCallBack<StateEntity>(new JsonGenericsSerializator()) {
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
                            if (response.getCode().equals("0")) {
                                // Success opens DoctorServiceActivity with state 3, and killSelf
                                // closes this screen.
                                Intent intent = new Intent(AddDoctorActivity.this, DoctorServiceActivity.class);
                                intent.putExtra("state",3);
                                startActivity(intent);
                                killSelf();
                            } else {
                                CiticToast.showKevinToast(mActivity, response.getMessage().toString());
                            }
                        } catch (Exception e) {

                        }

                    }
                });
    }

    /**
     * [弹出框]
     */
    private OptionsPickerView pvOptions;
    /**
     * options1Items holds department names and options2Items title names, both in server order, so
     * position i in each matches getData().get(i) of the stored response for the ID lookup.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    private ArrayList<String> options2Items = new ArrayList<>();
    private ArrayList<String> options3Items = new ArrayList<>();
    private ArrayList<String> options4Items = new ArrayList<>();
    /**
     * These two codes tell initOptionPicker which list to show and which fields its select
     * listener fills.
     */
    public static final int chooseKs = 110;
    public static final int chooseZc = 111;
    private static String chooseData;
    private static String chooseZcData;
    /**
     * The department and title IDs sent by requestSetDoctorInfo; chooseData and chooseZcData keep
     * the matching display text.
     */
    private static String mDepartmentId;
    private static String mTitleId;
    private String mAddressId;
    private DoctorDepartmentEntity doctorDepartmentEntity;
    private DoctorZcEntity doctorZcEntity;
    /**
     * Set from the hospital search result, then sent in the profile request and saved as
     * hospital_id after success.
     */
    private String mHospitalId;

    /**
     * The picker has one column, so only options1 is used; it indexes both the name list and the
     * response data, e.g. picking the third department sets mTvKs to options1Items.get(2) and
     * mDepartmentId to getData().get(2).getId().
     */
    private void initOptionPicker(final int type) {//条件选择器初始化
        //条件选择器
        pvOptions = new OptionsPickerBuilder(AddDoctorActivity.this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                if (type == chooseKs) {
                    mTvKs.setText(options1Items.get(options1));
                    chooseData = options1Items.get(options1);
                    mDepartmentId = doctorDepartmentEntity.getData().get(options1).getId();
                } else if (type == chooseZc) {
                    mTvZc.setText(options2Items.get(options1));
                    chooseZcData = options2Items.get(options1);
                    mTitleId = doctorZcEntity.getData().get(options1).getId();
                }
            }
        })
                .setTitleText("选择")
                .setContentTextSize(20)
                .setDividerColor(Color.LTGRAY)
                .setSelectOptions(0, 1)
                .setBgColor(Color.WHITE)
                .setTitleBgColor(mActivity.getResources().getColor(R.color.colorPrimary))
                .setTitleColor(Color.WHITE)
                .setCancelColor(Color.WHITE)
                .setSubmitColor(Color.WHITE)
                .setTextColorCenter(Color.BLACK)
                .isRestoreItem(true)
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setLabels("", "", "")
                .setOutSideColor(0x00000000) //设置外部遮罩颜色
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        String str = "options1: " + options1 + "\noptions2: " + options2 + "\noptions3: " + options3;

                    }
                }).build();


        // The list passed is the same ArrayList the request callback appends to, so its contents
        // are whatever has arrived by the time of the tap.
        if (type == chooseKs) {
            pvOptions.setPicker(options1Items);
        } else if (type == chooseZc) {
            pvOptions.setPicker(options2Items);
        }

    }

    /**
     * 查询科室
     */
    private void requestKs() {
        // Posts the merchant id to SELECT_KS; the whole response is kept in doctorDepartmentEntity
        // even if its code is not "0", but names are appended only on "0".
        showLoading();
        final UploadDoctorEntity entity = new UploadDoctorEntity();
        entity.setMerchantId("example_merchant");
        HttpUtil.postJson(NetApi.SELECT_KS)
                .content(new Gson().toJson(entity))
                .build()
                .execute(new NetCallBack<DoctorDepartmentEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        hideLoading();
                        CiticToast.showKevinToast(mActivity, "网络不给力,请检查网络设置!");
                    }

                    @Override
                    public void onResponse(DoctorDepartmentEntity response, int id) {
                        Logger.v("system------login------>" + response);
                        // Kept so the select listener can map a picked position back to a
                        // department id.
                        doctorDepartmentEntity = response;
                        hideLoading();
                        if (response.getCode().equals("0")) {
                            for (int i = 0; i < response.getData().size(); i++) {
                                options1Items.add(response.getData().get(i).getDepartmentName());
                            }
                        }
                    }
                });
    }

    /**
     * 医生职称
     */
    private void requestZc() {
        // Same flow as requestKs for titles: the response is kept in doctorZcEntity and title
        // names go into options2Items.
        showLoading();
        final UploadDoctorEntity entity = new UploadDoctorEntity();
        entity.setMerchantId("example_merchant");
        HttpUtil.postJson(NetApi.SELECT_ZC)
                .content(new Gson().toJson(entity))
                .build()
                .execute(new NetCallBack<DoctorZcEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        e.printStackTrace();
                        hideLoading();
                        CiticToast.showKevinToast(mActivity, "网络不给力,请检查网络设置!");
                    }

                    @Override
                    public void onResponse(DoctorZcEntity response, int id) {
                        hideLoading();
                        Logger.v("system------login------>" + response);
                        doctorZcEntity = response;
                        if (response.getCode().equals("0")) {
                            if (response.getCode().equals("0")) {
                                for (int i = 0; i < response.getData().size(); i++) {
                                    options2Items.add(response.getData().get(i).getTitleName());
                                }
                            }
                        }
                    }
                });
    }

    @Override
    public boolean isUseTitle() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.v("System---------requestCode-------->" + requestCode);
        // A null Intent means the other screen returned no data, so the earlier hospital text and
        // id are left unchanged.
        if ((requestCode == CODE) && (data != null)) {
            String hospital = data.getStringExtra("select_hospital");
            mHospitalId = data.getStringExtra("select_hospitalId");
            mTvHospital.setText(hospital);
        }
        // The city screen returns a display name and an id; the id is what
        // requestSetDoctorAddressInfo sends as the area code.
        if ((requestCode == CODE_ONE) && (data != null)) {
            String address = data.getStringExtra("select_address");
            mAddressId = data.getStringExtra("select_addressId");
            Logger.v("System-----mAddressId----->" + mAddressId);
            mTvCity.setText(address);
        }
    }
}

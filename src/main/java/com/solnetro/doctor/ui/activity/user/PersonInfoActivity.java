/*
 * Shows and edits a doctor's profile: avatar, sex, strengths, introduction, certification state,
 * hospital, department, title, school, major and education. onResume loads the profile from the
 * server and fills the labels. Each edit sends one field through requestAlterUserInfo, which
 * reloads the profile on success; an edit can come from a radio button, an option picker or a
 * result from a child screen. The four picker lists are fetched once in initViews and kept both as
 * name lists and as full response entities, matched by row index. Avatar changes go camera → crop,
 * or gallery → compress, then upload the file, with onActivityResult routing each returning screen
 * by its request code.
 */
package com.solnetro.doctor.ui.activity.user;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectChangeListener;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.example.yzc.lytlibrary.logger.Logger;
import com.example.yzc.lytlibrary.net.JsonGenericsSerializator;
import com.example.yzc.lytlibrary.net.NetCallBack;
import com.example.yzc.lytlibrary.utils.ImageLoader;
import com.example.yzc.lytlibrary.utils.ImgSelConfig;
import com.example.yzc.lytlibrary.utils.LogUtil;
import com.google.gson.Gson;
import com.solnetro.doctor.R;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.entity.AlterUserInfoEntity;
import com.solnetro.doctor.entity.SearchSuggestContentEntity;
import com.solnetro.doctor.entity.StateEntity;
import com.solnetro.doctor.entity.UploadDoctorEntity;
import com.solnetro.doctor.entity.UserInfoEntity;
import com.solnetro.doctor.ui.activity.search.HospitalSearchActivity;
import com.solnetro.doctor.ui.activity.search.SchoolSearchActivity;
import com.solnetro.doctor.ui.activity.upload.ImgSelActivity;
import com.solnetro.doctor.ui.dialog.BottomDialog;
import com.solnetro.doctor.utils.AppUtil;
import com.solnetro.doctor.utils.BitmapUtils;
import com.solnetro.doctor.utils.CiticToast;
import com.solnetro.doctor.utils.EventUtil;
import com.solnetro.doctor.utils.HttpUtil;
import com.solnetro.doctor.utils.ImageLoaderUtils;
import com.solnetro.doctor.utils.ShareUtil;
import com.solnetro.doctor.utils.StringEmptyUtil;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the click listener for every editable row: initViews attaches it and onClick sends each
 * row to a picker, a child screen or a dialog.
 */
public class PersonInfoActivity extends SolneTroBaseActivity implements View.OnClickListener {
    /**
     * Request codes must differ from each other, from GOOD_AT, PERSON_INTRODUCE and REQUEST_CODE,
     * from UCrop.REQUEST_CROP and from the 1 used for the hospital search. onActivityResult tells
     * them apart only by value.
     */
    public static final int GET_IMAGE_BY_CAMERA = 5001;
    public static final int GET_IMAGE_FROM_PHONE = 5002;
    public static final int GET_SCHOOL = 5003;
    public static final int TYPE_ONE = 1;
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;
    public static final int TYPE_FOUR = 4;
    public static final int TYPE_FIVE = 5;
    public static final int TYPE_SIX = 6;
    public static final int TYPE_SEV = 7;
    /**
     * Both codes open PersonIntroduceActivity; only the request code tells onActivityResult which
     * label the returned "introduce" extra belongs to.
     */
    private final int GOOD_AT = 11;//获取擅长返回值
    private final int PERSON_INTRODUCE = 22;//获取个人介绍返回值
    /**
     * Holds the output Uri of the latest UCrop result, read back in the REQUEST_CROP branch of
     * onActivityResult.
     */
    private Uri resultUri;
    private int REQUEST_CODE = 120;//相册
    /**
     * Replaced by the list the gallery screen returns; only its first element is used, since the
     * gallery allows one picture.
     */
    private List<String> mPathList = new ArrayList<>();//相册
    /**
     * Assigned in the instance initializer and passed to ImgSelConfig, so the gallery screen draws
     * its thumbnails through ImageLoaderUtils.
     */
    private ImageLoader loader;
    private List<String> mPics = new ArrayList<>();
    /**
     * Stays 0 until the first profile load finishes, so until then the hospital and title rows
     * behave as for an uncertified user.
     */
    private int mIsAuth;//是否认证(0未认证，1已认证，2:审核中 3:未通过)
    /**
     * Last values the server returned for the introduction and strengths; they can be null, which
     * onClick turns into "" before passing them on.
     */
    private String introduce;
    private String goodAt;

    @Override
    protected int setRootViews() {
        // Paired with the unregister in onDestroy; EventBus rejects a second register of the same
        // object, so this must run only once per instance.
        EventBus.getDefault().register(this);//eventbus
        return R.layout.activity_person_info;
    }

    @Override
    protected void initViews() {
        mFlUserPhoto = (FrameLayout) findViewById(R.id.fl_user_photo);
        mImUserPhoto = (CircleImageView) findViewById(R.id.im_user_photo);
        mLlSex = (LinearLayout) findViewById(R.id.ll_sex);
        mRpSex = (RadioGroup) findViewById(R.id.rp_sex);
        mRbMan = (RadioButton) findViewById(R.id.rb_man);
        mRbWoman = (RadioButton) findViewById(R.id.rb_woman);
        mFlSc = (RelativeLayout) findViewById(R.id.fl_sc);
        mTvSc = (TextView) findViewById(R.id.tv_sc);
        mFlInfo = (RelativeLayout) findViewById(R.id.fl_info);
        mTvInfo = (TextView) findViewById(R.id.tv_info);
        mFlAuth = (FrameLayout) findViewById(R.id.fl_auth);
        mTvIsAuth = (TextView) findViewById(R.id.tv_is_auth);
        mFlHospital = (FrameLayout) findViewById(R.id.fl_hospital);
        mTvHospital = (TextView) findViewById(R.id.tv_hospital);
        mFlKs = (FrameLayout) findViewById(R.id.fl_ks);
        mTvKs = (TextView) findViewById(R.id.tv_ks);
        mFlZc = (FrameLayout) findViewById(R.id.fl_zc);
        mTvZc = (TextView) findViewById(R.id.tv_zc);
        mFlSchool = (FrameLayout) findViewById(R.id.fl_school);
        mTvSchool = (TextView) findViewById(R.id.tv_school);
        mFlZy = (FrameLayout) findViewById(R.id.fl_zy);
        mTvZy = (TextView) findViewById(R.id.tv_zy);
        mFlXl = (FrameLayout) findViewById(R.id.fl_xl);
        mTvXl = (TextView) findViewById(R.id.tv_xl);
        mImgvAuth = (ImageView) findViewById(R.id.imgv_auth);
        //监听
        mFlUserPhoto.setOnClickListener(this);
        mLlSex.setOnClickListener(this);
        mFlSc.setOnClickListener(this);
        mFlInfo.setOnClickListener(this);
        mFlAuth.setOnClickListener(this);
        mFlHospital.setOnClickListener(this);
        mFlKs.setOnClickListener(this);
        mFlZc.setOnClickListener(this);
        mFlSchool.setOnClickListener(this);
        mFlZy.setOnClickListener(this);
        mFlXl.setOnClickListener(this);
        //单选框监听
        mRbMan.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    requestAlterUserInfo("1", 5);

                }
            }
        });
        mRbWoman.setOnCheckedChangeListener(new RadioButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    requestAlterUserInfo("0", 5);

                }
            }
        });
        //提前获取可选择条目的数据
        requestGetKSData();
        requestGetXLData();
        requestGetZYData();
        requestGetZData();
    }

    @Override
    protected void initDatas() {
        setTitleCenter("个人信息");
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                killSelf();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on first display and again after returning from any child screen, so the labels
        // follow the server after edits made elsewhere. Android delivers onActivityResult before
        // onResume, so a label set there is then overwritten by the server value whenever that
        // value is non-empty.
        requestUserInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_user_photo://用户头像
                showChangePhotoDialog();
                break;
            case R.id.fl_sc: //擅长
                Intent intent1 = new Intent(this, PersonIntroduceActivity.class);
                // goodAt is null until the first profile load; "" is sent instead. The "type"
                // extra ("1" here, "2" for the introduction) tells the shared editor which text it
                // edits.
                intent1.putExtra("introduce", TextUtils.isEmpty(goodAt) ? "" : goodAt);
                intent1.putExtra("type", "1");
                startActivityForResult(intent1, GOOD_AT);
                break;
            case R.id.fl_info: //个人简介
                Intent intent2 = new Intent(this, PersonIntroduceActivity.class);
                intent2.putExtra("introduce", TextUtils.isEmpty(introduce) ? "" : introduce);
                intent2.putExtra("type", "2");
                startActivityForResult(intent2, PERSON_INTRODUCE);
                break;
            case R.id.fl_auth://认证
                goToActivity(DoctorAuthActivity.class);
                break;
            case R.id.fl_hospital: //所属机构
                // Only state 1 (certified) blocks the edit; states 0, 2 and 3 still open the
                // search.
                if (mIsAuth == 1) {
                    CiticToast.showKevinToast(mActivity, "您已完成认证，无法修改医院名称");
                    return;
                }
                // Request code 1 is matched in onActivityResult, which reads the name and id
                // extras the search screen returns.
                startActivityForResult(new Intent(mActivity, HospitalSearchActivity.class), 1);
                break;
            case R.id.fl_ks: //科室
                // Each click builds a new picker from whatever items have arrived so far; the
                // numbers 1–4 are the same field types requestAlterUserInfo takes.
                initOptionPicker(4);
                if (pvOptions != null) {
                    pvOptions.show();
                }
                break;
            case R.id.fl_zc://职称
                // Same rule as the hospital row: a certified user cannot change the title.
                if (mIsAuth == 1) {
                    CiticToast.showKevinToast(mActivity, "您已完成认证，无法修改职称");
                    return;
                }
                initOptionPicker(3);
                if (pvOptions != null) {
                    pvOptions.show();
                }
                break;
            case R.id.fl_school://毕业学校
                startActivityForResult(new Intent(mActivity, SchoolSearchActivity.class), GET_SCHOOL);
                break;
            case R.id.fl_zy: //专业
                initOptionPicker(2);
                if (pvOptions != null) {
                    pvOptions.show();
                }
                break;
            case R.id.fl_xl: //学历
                initOptionPicker(1);
                if (pvOptions != null) {
                    pvOptions.show();
                }
                break;
        }
    }

    /**
     * Replaced on every picker click; only the newest picker is ever shown.
     */
    private OptionsPickerView pvOptions;

    /**
     * 重新修改个人信息
     * type: 1学历，2专业，3职称，4科室，5性别，6所属机构，7毕业学校
     */
    private void requestAlterUserInfo(String id, final int type) {
        showLoading();
        UploadDoctorEntity doctorUp = new UploadDoctorEntity();
        // The user id comes from shared preferences under "id", with "" as the default when none
        // was saved.
        doctorUp.setId((String) ShareUtil.readData(mActivity, "id", ""));

        if (type == 1) { //学历
            doctorUp.setEducationBackground(id);//想要修改的信息
        } else if (type == 2) { //专业
            doctorUp.setSpecialty(id);//想要修改的信息
        } else if (type == 3) { //职称
            doctorUp.setTitle(id);//想要修改的信息
        } else if (type == 4) { //科室
            doctorUp.setDepartmentId(id);//想要修改的信息
        } else if (type == 5) { //性别
            doctorUp.setSex(id);//想要修改的信息
        } else if (type == 6) { //所属机构
            doctorUp.setHospitalId(id);//想要修改的信息
        } else if (type == 7) { //毕业学校
            doctorUp.setUniversity(id);//想要修改的信息
        }

        // Gson leaves out null fields by default, so fields never set here and still null are not
        // in the JSON body.
        HttpUtil.postJson(NetApi.ALTER_PROFILE)
                .content(new Gson().toJson(doctorUp))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                        CiticToast.showKevinToast(mActivity, "网络不给力,请检查网络设置!");
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        try {
                            hideLoading();
                            Logger.v("System-----------修改个人信息----------->" + response);
                            StateEntity su = new Gson().fromJson(response, StateEntity.class);
                            if (su.getCode().equals("0")) {
                                // Sex updates also happen when requestUserInfo checks a radio
                                // button, so a success for type 5 shows no toast, while the reload
                                // still runs.
                                if (type != 5) {
                                    CiticToast.showKevinToast(mActivity, "修改成功");
                                }
                                requestUserInfo();
                            } else {
                                CiticToast.showKevinToast(mActivity, su.getMessage().toString());
                            }
                        } catch (Exception e) {
                            CiticToast.showKevinToast(mActivity, "网络不给力,请检查网络设置!");
                        }
                    }
                });
    }

    /**
     * 我的(或个人信息)主页
     */
    private void requestUserInfo() {
        showLoading();
        HttpUtil.post(NetApi.USER_INFO)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                        CiticToast.showKevinToast(mActivity, "网络不给力,请检查网络设置!");
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        try {
                            hideLoading();
                            Logger.v("System-----------个人信息----------->" + response);
                            UserInfoEntity userInfoEntity = new Gson().fromJson(response, UserInfoEntity.class);
                            //判断是否登陆过期或异常
                            if (userInfoEntity.getCode().equals("0")) {
                                // Each label is written only when its value is non-empty, so an
                                // empty server value leaves the text the label had before.
                                if (!StringEmptyUtil.isEmpty(userInfoEntity.getData().getGoodAt())) {
                                    mTvSc.setText(userInfoEntity.getData().getGoodAt());
                                }
                                if (!StringEmptyUtil.isEmpty(userInfoEntity.getData().getPersonalProfilepersonalProfile())) {
                                    mTvInfo.setText(userInfoEntity.getData().getPersonalProfilepersonalProfile());
                                }
                                // Stored even when empty or null, unlike the labels above; onClick
                                // handles the null case.
                                introduce = userInfoEntity.getData().getPersonalProfilepersonalProfile();
                                goodAt = userInfoEntity.getData().getGoodAt();
                                if (!StringEmptyUtil.isEmpty(userInfoEntity.getData().getHospitalName())) {
                                    mTvHospital.setText(userInfoEntity.getData().getHospitalName());
                                }
                                if (!StringEmptyUtil.isEmpty(userInfoEntity.getData().getDepartmentName())) {
                                    mTvKs.setText("" + userInfoEntity.getData().getDepartmentName());
                                }
                                if (!StringEmptyUtil.isEmpty(userInfoEntity.getData().getTitleName())) {
                                    mTvZc.setText("" + userInfoEntity.getData().getTitleName());
                                }
                                if (!StringEmptyUtil.isEmpty(userInfoEntity.getData().getUniversityName())) {
                                    mTvSchool.setText("" + userInfoEntity.getData().getUniversityName());
                                }
                                if (!StringEmptyUtil.isEmpty(userInfoEntity.getData().getSpecialtyName())) {
                                    mTvZy.setText("" + userInfoEntity.getData().getSpecialtyName());
                                }
                                if (!StringEmptyUtil.isEmpty(userInfoEntity.getData().getEducationBackgroundName())) {
                                    mTvXl.setText("" + userInfoEntity.getData().getEducationBackgroundName());
                                }
                                // States 0 and 3 keep the certification row clickable and show its
                                // arrow; states 1 and 2 disable it and hide the arrow. Any other
                                // value leaves the row as it was.
                                mIsAuth = userInfoEntity.getData().getCertificationStatus();
                                if (mIsAuth == 0) {
                                    mTvIsAuth.setText("未认证");
                                    mFlAuth.setEnabled(true);
                                    mImgvAuth.setVisibility(View.VISIBLE);
                                } else if (mIsAuth == 1) {
                                    mTvIsAuth.setText("已认证");
                                    mFlAuth.setEnabled(false);
                                    mImgvAuth.setVisibility(View.GONE);
                                } else if (mIsAuth == 2) {
                                    mTvIsAuth.setText("审核中");
                                    mFlAuth.setEnabled(false);
                                    mImgvAuth.setVisibility(View.GONE);
                                } else if (mIsAuth == 3) {
                                    mTvIsAuth.setText("未通过");
                                    mFlAuth.setEnabled(true);
                                    mImgvAuth.setVisibility(View.VISIBLE);
                                }
                                Glide.with(mActivity).load(userInfoEntity.getData().getHeadIngUrl()).into(mImUserPhoto);
                                // Sex 1 means man; any other value, 0 included, checks woman. If
                                // this flips the checked state, the radio listener sends the same
                                // sex back as a type 5 update, whose success reloads once more.
                                // That second reload checks the button that is already checked, so
                                // no further event fires.
                                if (userInfoEntity.getData().getSex() == 1) {
                                    mRbMan.setChecked(true);
                                    mRbWoman.setChecked(false);
                                } else {
                                    mRbWoman.setChecked(true);
                                    mRbMan.setChecked(false);
                                }
                            } else if (userInfoEntity.getCode().equals("-1")) {
                                CiticToast.showKevinToast(mActivity, userInfoEntity.getMessage().toString());
                                // The token is cleared before LoginActivity opens; this activity
                                // itself is not finished here.
                                ShareUtil.saveData(mActivity, "token", "");
                                goToActivity(LoginActivity.class);
                            } else {
                                CiticToast.showKevinToast(mActivity, "服务器异常，请稍后重试！");
                            }
                        } catch (Exception e) {
                            CiticToast.showKevinToast(mActivity, "服务器异常，请稍后重试!");
                        }
                    }
                });
    }

    /**
     * Name lists for the pickers: 1 education, 2 major, 3 title, 4 department. The fetch callbacks
     * append to them and nothing clears them, so row i matches element i of the matching entity's
     * getData().
     */
    ArrayList<String> options1Items = new ArrayList<>();
    ArrayList<String> options2Items = new ArrayList<>();
    ArrayList<String> options3Items = new ArrayList<>();
    ArrayList<String> options4Items = new ArrayList<>();

    /**
     * Whole responses are kept so a picked row index can be turned back into the id sent to the
     * server; each stays null until its fetch returns non-null data.
     */
    private SearchSuggestContentEntity mSearchSuggestContentEntity1, mSearchSuggestContentEntity2, mSearchSuggestContentEntity3, mSearchSuggestContentEntity4;

    /**
     * Builds a fresh single-column picker for type 1–4. On confirm it sets the label at once and
     * then sends the id. If the server rejects the change, the label keeps the picked text until
     * the next reload in onResume.
     */
    private void initOptionPicker(final int type) {//条件选择器初始化
        pvOptions = new OptionsPickerBuilder(this, new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                // options1 is a row index. It indexes both the name list and the entity's data
                // list, and that works only because each list was filled in the same order as
                // getData(). A confirm on a list that has not arrived (or failed) gives a row that
                // is not there, and changes nothing.
                if (type == 1 && options1 < options1Items.size()) {
                    mTvXl.setText(options1Items.get(options1));
                    requestAlterUserInfo(mSearchSuggestContentEntity1.getData().get(options1).getId(), type);
                } else if (type == 2 && options1 < options2Items.size()) {
                    mTvZy.setText(options2Items.get(options1));
                    requestAlterUserInfo(mSearchSuggestContentEntity2.getData().get(options1).getId(), type);
                } else if (type == 3 && options1 < options3Items.size()) {
                    mTvZc.setText(options3Items.get(options1));
                    requestAlterUserInfo(mSearchSuggestContentEntity3.getData().get(options1).getId(), type);
                } else if (type == 4 && options1 < options4Items.size()) {
                    mTvKs.setText(options4Items.get(options1));
                    requestAlterUserInfo(mSearchSuggestContentEntity4.getData().get(options1).getId(), type);
                }
            }
        }).setTitleText("选择")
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
                .isCenterLabel(false)
                .setLabels("", "", "")
                .setOutSideColor(0x00000000) //设置外部遮罩颜色
                .setOptionsSelectChangeListener(new OnOptionsSelectChangeListener() {
                    @Override
                    public void onOptionsSelectChanged(int options1, int options2, int options3) {
                        String tx = "options1: " + options1
                                + "\noptions2: " + options2
                                + "\noptions3: " + options3;
                    }
                })
                .build();
        // A type outside 1–4 leaves the picker with no data.
        if (type == 1) {
            pvOptions.setPicker(options1Items);
        } else if (type == 2) {
            pvOptions.setPicker(options2Items);
        } else if (type == 3) {
            pvOptions.setPicker(options3Items);
        } else if (type == 4) {
            pvOptions.setPicker(options4Items);
        }
    }

    /**
     * 学历
     */
    private void requestGetXLData() {
        UploadDoctorEntity doctorUp = new UploadDoctorEntity();
        doctorUp.setMerchantId("merchant_demo");
        HttpUtil.postJson(NetApi.DOCTOR_EDUCATION)
                .content(new Gson().toJson(doctorUp))
                .build()
                .execute(new NetCallBack<SearchSuggestContentEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(mActivity, "服务器异常,请稍后重试!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(SearchSuggestContentEntity response, int id) {
                        try {
                            if (response.getData() != null) {
                                mSearchSuggestContentEntity1 = response;
                                for (int i = 0; i < response.getData().size(); i++) {
                                    options1Items.add(response.getData().get(i).getEducationName());
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(mActivity, "服务器异常,请稍后重试!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 专业
     */
    private void requestGetZYData() {
        UploadDoctorEntity doctorUp = new UploadDoctorEntity();
        doctorUp.setMerchantId("merchant_demo");
        HttpUtil.postJson(NetApi.DOCTOR_ZY)
                .content(new Gson().toJson(doctorUp))
                .build()
                .execute(new NetCallBack<SearchSuggestContentEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(mActivity, "服务器异常,请稍后重试!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(SearchSuggestContentEntity response, int id) {
                        try {
                            if (response.getData() != null) {
                                mSearchSuggestContentEntity2 = response;

                                for (int i = 0; i < response.getData().size(); i++) {
                                    options2Items.add(response.getData().get(i).getMajorName());
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(mActivity, "服务器异常,请稍后重试!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 职称
     */
    private void requestGetZData() {
        UploadDoctorEntity doctorUp = new UploadDoctorEntity();
        doctorUp.setMerchantId("merchant_demo");
        HttpUtil.postJson(NetApi.DOCTOR_ZC)
                .content(new Gson().toJson(doctorUp))
                .build()
                .execute(new NetCallBack<SearchSuggestContentEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(mActivity, "服务器异常,请稍后重试!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(SearchSuggestContentEntity response, int id) {
                        try {
                            if (response.getData() != null) {
                                mSearchSuggestContentEntity3 = response;

                                for (int i = 0; i < response.getData().size(); i++) {
                                    options3Items.add(response.getData().get(i).getTitleName());
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(mActivity, "服务器异常,请稍后重试!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 科室
     */
    private void requestGetKSData() {
        UploadDoctorEntity doctorUp = new UploadDoctorEntity();
        doctorUp.setMerchantId("merchant_demo");
        HttpUtil.postJson(NetApi.DOCTOR_DEPARTMENT)
                .content(new Gson().toJson(doctorUp))
                .build()
                .execute(new NetCallBack<SearchSuggestContentEntity>(new JsonGenericsSerializator()) {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(mActivity, "服务器异常,请稍后重试!", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(SearchSuggestContentEntity response, int id) {
                        try {
                            if (response.getData() != null) {
                                mSearchSuggestContentEntity4 = response;

                                for (int i = 0; i < response.getData().size(); i++) {
                                    options4Items.add(response.getData().get(i).getDepartmentName());
                                }
                            }
                        } catch (Exception e) {
                            Toast.makeText(mActivity, "服务器异常,请稍后重试!", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 更换头像
     */
    private void requestAlterUserInfo(File file) {
        showLoading();
        Logger.v("System---------文件名-------->" + file.getName());
        Logger.v("System---------file-------->" + file);
        HttpUtil.post(NetApi.USER_HEADIMG)
                .addFile(
                        "file", file.getName(),
                        file
                )
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                        CiticToast.showKevinToast(mActivity, "网络不给力,请检查网络设置!");
                    }

                    @Override
                    public void onResponse(final String response, int id) {
                        try {
                            hideLoading();
                            Logger.v("System-----------修改个人信息----------->" + response);
                            AlterUserInfoEntity su = new Gson().fromJson(response, AlterUserInfoEntity.class);
                            if (su.getCode().equals("0")) {
                                CiticToast.showKevinToast(mActivity, "修改成功");
                                Glide.with(mActivity).load(su.getData()).into(mImUserPhoto);
                            } else {
                                CiticToast.showKevinToast(mActivity, su.getMessage().toString());
                            }
                        } catch (Exception e) {
                            CiticToast.showKevinToast(mActivity, "网络不给力,请检查网络设置!");
                        }
                    }
                });
    }

    //控件
    private RelativeLayout mFlSc, mFlInfo;
    private FrameLayout mFlUserPhoto, mFlZc, mFlHospital, mFlKs, mFlXl, mFlSchool, mFlAuth, mFlZy;
    private TextView mTvSc, mTvInfo, mTvHospital, mTvIsAuth, mTvZc, mTvKs, mTvSchool, mTvZy, mTvXl;
    private CircleImageView mImUserPhoto;
    private LinearLayout mLlSex;
    private RadioGroup mRpSex;
    private RadioButton mRbMan, mRbWoman;
    private ImageView mImgvAuth;

    /**
     * 弹起修改头像对话框
     */
    private void showChangePhotoDialog() {
        final BottomDialog dialog = BottomDialog.create(getSupportFragmentManager());
        dialog.setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                v.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // createImagePathUri inserts a media row ahead of time; the Uri goes in a
                        // static field so onActivityResult can crop it or delete it later.
                        imageUriFromCamera = createImagePathUri(mActivity);
                        // An empty Uri means the storage permission is being asked for: the photo
                        // has no place yet, so the camera waits for a tap after it is granted.
                        if (TextUtils.isEmpty(imageUriFromCamera.toString())) {
                            return;
                        }
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);// 指定存储路径，这样就可以保存原图了
                        startActivityForResult(intent, GET_IMAGE_BY_CAMERA);
                        // Reached only when a real Uri exists; on the permission path the sheet
                        // stays open so the user can tap the camera again once permission is
                        // granted.
                        dialog.dismiss();
                    }
                });
                v.findViewById(R.id.tv_photos).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        choosePhoto();
                    }
                });
                v.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }
        }).setLayoutRes(R.layout.dialog_change_photo)
                .setDimAmount(0.25f)
                .setTag("BottomDialog")
                .show();
    }

    {
        // An instance initializer runs during construction, so loader is already set before
        // choosePhoto can use it.
        loader = new ImageLoader() {
            @Override
            public void displayImage(Context context, String path, ImageView imageView) {
                ImageLoaderUtils.display(context, imageView, path);
            }
        };
    }

    /**
     * 相册
     */
    private void choosePhoto() {
        // multiSelect is on, but maxNum 1 limits the choice to one picture. needCrop lets the
        // picker crop, and the result comes back under REQUEST_CODE.
        ImgSelConfig config = new ImgSelConfig.Builder(loader)
                // 是否多选
                .multiSelect(true)
                // "确定"按钮背景色
                .btnBgColor(Color.TRANSPARENT)
                .titleBgColor(ContextCompat.getColor(mActivity, R.color.colorPrimary))
                .statusBarColor(ContextCompat.getColor(mActivity, R.color.colorPrimary))
                .backResId(R.mipmap.icon_white_back)
                .title("图片")
                .needCamera(false)
                // 最大选择图片数量
                .maxNum(1)
                .needCrop(true)
                .build();
        ImgSelActivity.startActivity(this, config, REQUEST_CODE);
    }

    /**
     * 返回图片路径
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // An exception in any branch is caught and ignored, leaving the page as it was; the reload
        // in onResume still follows.
        try {
            // These two branches accept any result code as long as data is present, and they
            // change only the label; the reload in onResume brings the server value.
            if (requestCode == GOOD_AT && data != null) {
                mTvSc.setText(data.getStringExtra("introduce"));
            } else if (requestCode == PERSON_INTRODUCE && data != null) {
                mTvInfo.setText(data.getStringExtra("introduce"));
            } else if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && data != null) { //相册
                mPathList = data.getStringArrayListExtra("result");
                // Only the first path is used. The compressed copy is what gets uploaded, not the
                // original picture.
                String resultUrl = BitmapUtils.compressImage(mPathList.get(0));//压缩原图片
                LogUtil.v("System---------resultUrl----------->" + resultUrl);
                requestAlterUserInfo(new File(resultUrl));
            } else if (requestCode == GET_IMAGE_BY_CAMERA && resultCode == RESULT_OK) {
                Logger.v("System-------------------------->拍照结束");
                // The camera wrote the full image to the Uri given as EXTRA_OUTPUT, and the crop
                // screen reads it from there.
                initUCrop(imageUriFromCamera);
            } else if (requestCode == GET_IMAGE_BY_CAMERA) {
                // No photo was taken: the empty media row made for it is removed again.
                getContentResolver().delete(imageUriFromCamera, null, null);
            } else if (requestCode == UCrop.REQUEST_CROP) { //裁剪
                resultUri = UCrop.getOutput(data);
                // The crop result Uri is turned into a File by BitmapUtils, then uploaded through
                // the file overload.
                requestAlterUserInfo(BitmapUtils.getFileFromMediaUri(mActivity, resultUri));
            } else if (requestCode == 1 && data != null) { //所属机构
                mTvHospital.setText(data.getStringExtra("select_hospital"));
                // The label shows the name right away, while the server receives only the id as
                // type 6.
                requestAlterUserInfo(data.getStringExtra("select_hospitalId"), 6);
            } else if (requestCode == GET_SCHOOL && data != null) {//毕业学校
                mTvSchool.setText(data.getStringExtra("select_school"));
                // Same pattern as the hospital: the school name goes to the label and the school
                // id is sent as type 7.
                requestAlterUserInfo(data.getStringExtra("select_schoolId"), 7);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 拍照
     */
    public static Uri imageUriFromCamera = null;

    /**
     * Starts a square crop capped at 1000×1000. The output goes to the app's cache dir under a
     * name with one-second resolution, so two crops within the same second share a file. The
     * result returns with UCrop.REQUEST_CROP.
     */
    private void initUCrop(Uri uri) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyyMMdd_HHmmss", Locale.CHINA);
        long date = System.currentTimeMillis();
        String dateStr = dateFormat.format(new Date(date));
        Uri destinationUri = Uri.fromFile(new File(getCacheDir(), dateStr + ".png"));

        UCrop.Options options = new UCrop.Options();
        // Gesture sets are given per tab: scale, rotate, then all gestures.
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE,
                UCropActivity.ALL);
        options.setToolbarColor(ActivityCompat.getColor(this, R.color.title_color));//裁剪标题色
        options.setStatusBarColor(ActivityCompat.getColor(this, R.color.title_color));//状态栏
        options.setMaxScaleMultiplier(5);
        options.setImageToCropBoundsAnimDuration(666);
        options.setShowCropFrame(false);

        UCrop.of(uri, destinationUri)
                .withAspectRatio(1, 1)//裁剪比例,正方形
                .withMaxResultSize(1000, 1000)//裁剪尺寸
                .withOptions(options)
                .start(this);
    }

    /**
     * create Image FilePath
     */
    public static Uri createImagePathUri(Context context) {//调取系统相机拍照存放到指定路径
        final Uri[] imageFilePath = {null};
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            imageFilePath[0] = Uri.parse("");
        } else {
            String status = Environment.getExternalStorageState();
            SimpleDateFormat timeFormatter = new SimpleDateFormat(
                    "yyyyMMdd_HHmmss", Locale.CHINA);
            long time = System.currentTimeMillis();
            String imageName = timeFormatter.format(new Date(time));
            // Sized for the three values put below: display name, time taken and MIME type.
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, imageName);
            values.put(MediaStore.Images.Media.DATE_TAKEN, time);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // 判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用手机存储
            if (status.equals(Environment.MEDIA_MOUNTED)) {
                imageFilePath[0] = context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                imageFilePath[0] = context.getContentResolver().insert(
                        MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
            }
        }

        Log.i("", "生成的照片输出路径：" + imageFilePath[0].toString());
        return imageFilePath[0];
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventUtil event) {
        String type = event.getMsg();
        switch (type) {
            case "headpics":
                try {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } catch (Exception e) {
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the registration made in setRootViews, so EventBus keeps no reference to this
        // activity after it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Opens this screen. headimg, name, level and introduce are packed into one Bundle, which
     * travels under the "datas" extra of the intent AppUtil builds.
     */
    public static void start(Context context, String headimg, String name, int level, String introduce) {
        Bundle b = new Bundle();
        Intent intent = AppUtil.createActivityIntent(context, PersonInfoActivity.class);
        intent.putExtra("datas", b);
        b.putString("headimg", headimg);
        b.putString("name", name);
        b.putInt("level", level);
        b.putString("introduce", introduce);
        context.startActivity(intent);
    }
}

/*
 * Collects an identity-card number, an area code, a phone number and five photos. Each photo is
 * uploaded as soon as it is picked, and the text fields are then submitted in one JSON request
 * together with the strings the server returned for the photos. Tapping a photo panel stores a
 * slot index in chooseType and opens a bottom dialog that offers the camera or the gallery.
 * onActivityResult then hands the picked file to requestUpload, which stores the server's reply in
 * the field for that slot and shows the image. When the screen was opened with a non-empty
 * UMENG_DATA_MSG extra, leaving it goes to MainActivity instead of only closing it.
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
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.bumptech.glide.Glide;
import com.example.yzc.lytlibrary.logger.Logger;
import com.example.yzc.lytlibrary.utils.ImageLoader;
import com.example.yzc.lytlibrary.utils.ImgSelConfig;
import com.google.gson.Gson;
import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.entity.AlterUserInfoEntity;
import com.solnetro.doctor.entity.UploadDoctorEntity;
import com.solnetro.doctor.ui.activity.html.WebActivity;
import com.solnetro.doctor.ui.activity.upload.ImgSelActivity;
import com.solnetro.doctor.ui.dialog.BottomDialog;
import com.solnetro.doctor.utils.AppUtil;
import com.solnetro.doctor.utils.BitmapUtils;
import com.solnetro.doctor.utils.CiticToast;
import com.solnetro.doctor.utils.EdtUtil;
import com.solnetro.doctor.utils.FileUtil;
import com.solnetro.doctor.utils.HttpUtil;
import com.solnetro.doctor.utils.ImageLoaderUtils;
import com.solnetro.doctor.utils.StringEmptyUtil;
import com.yalantis.ucrop.UCrop;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import okhttp3.Call;

/**
 * The activity is its own click listener, so one switch in onClick handles every view registered
 * in initViews.
 */
public class DoctorAuthActivity extends SolneTroBaseActivity implements View.OnClickListener {

    private EditText mEdtQh;
    private EditText mEdtPhone;
    private EditText mEdtCardId;
    private LinearLayout mLlZm;
    private LinearLayout mLlFm;
    private LinearLayout mLlZj;
    private ImageView mImgvZm;
    private ImageView mImgvFm;
    private ImageView mImgvZj;
    private ImageView mImgvSelectActivityCardRegister;
    private TextView mTvAgreenment;
    private Button mBtCommit;
    private LinearLayout mLlZj0;
    private ImageView mImgvZj0;
    private LinearLayout mLlZj1;
    private ImageView mImgvZj1;
    /**
     * This panel gets no click listener and is disabled in initDatas, so tapping it never starts
     * an upload.
     */
    private LinearLayout mLlZj2;

    @Override
    protected void initViews() {
        mEdtQh = (EditText) findViewById(R.id.edt_qh);
        mEdtPhone = (EditText) findViewById(R.id.edt_phone);
        mEdtCardId = (EditText) findViewById(R.id.edt_card_id);
        mLlZm = (LinearLayout) findViewById(R.id.ll_zm);
        mLlFm = (LinearLayout) findViewById(R.id.ll_fm);
        mLlZj = (LinearLayout) findViewById(R.id.ll_zj);
        mImgvZm = (ImageView) findViewById(R.id.imgv_zm);
        mImgvFm = (ImageView) findViewById(R.id.imgv_fm);
        mImgvZj = (ImageView) findViewById(R.id.imgv_zj);
        mImgvSelectActivityCardRegister = (ImageView) findViewById(R.id.imgv_select_activity_card_register);
        mTvAgreenment = (TextView) findViewById(R.id.tv_agreenment);
        mBtCommit = (Button) findViewById(R.id.bt_commit);
        mLlZj0 = (LinearLayout) findViewById(R.id.ll_zj0);
        mImgvZj0 = (ImageView) findViewById(R.id.imgv_zj0);
        mLlZj1 = (LinearLayout) findViewById(R.id.ll_zj1);
        mImgvZj1 = (ImageView) findViewById(R.id.imgv_zj1);
        mLlZj2 = (LinearLayout) findViewById(R.id.ll_zj2);

        // Five photo panels, the agreement text and the commit button are routed to onClick;
        // mLlZj2 is deliberately left out.
        mLlZm.setOnClickListener(this);
        mLlFm.setOnClickListener(this);
        mLlZj.setOnClickListener(this);

        mLlZj0.setOnClickListener(this);
        mLlZj1.setOnClickListener(this);

        mTvAgreenment.setOnClickListener(this);

        mBtCommit.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {

        // getStringExtra returns null when the extra is absent, so this replaces the "" default
        // with null for screens not opened through start with a value.
        mUmengData = getIntent().getStringExtra("UMENG_DATA_MSG");

        setTitleCenter("在线执医认证");
        // An empty extra only closes this screen; a non-empty one goes to MainActivity.
        // onBackPressed repeats the same rule so both exits behave alike.
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StringEmptyUtil.isEmpty(mUmengData)) {
                    killSelf();
                } else {
                    goToActivity(MainActivity.class);
                }
            }
        });

        // Disabling the panel keeps it from reacting to taps even if a listener were attached
        // later.
        mLlZj2.setEnabled(false);
    }

    @Override
    protected int setRootViews() {
        return R.layout.activity_doctor_auth;
    }

    @Override
    public void onClick(View v) {
        // chooseType is set before the dialog opens because requestUpload reads it when the server
        // replies, to decide which slot receives the returned string.
        switch (v.getId()) {
            case R.id.ll_zm:
                //正面
                chooseType = 0;
                showChangePhotoDialog(CHOSE_ONE);
                break;
            case R.id.ll_fm:
                //反面
                chooseType = 1;
                showChangePhotoDialog(CHOSE_TWO);
                break;
            case R.id.ll_zj:
                //证件
                chooseType = 2;
                showChangePhotoDialog(CHOSE_THREE);
                break;
            case R.id.ll_zj0:
                //证件0
                chooseType = 3;
                showChangePhotoDialog(CHOSE_FOUR);
                break;
            case R.id.ll_zj1:
                //证件1
                chooseType = 4;
                showChangePhotoDialog(CHOSE_FIVE);
                break;
            case R.id.tv_agreenment:
                //协议
                WebActivity.start(mActivity, "https://wechat.example/officialaccount/xieyinew.html", "");
                break;
            case R.id.bt_commit:
                commit();
                break;
        }
    }

    /**
     * The checks run in a fixed order, and only the first missing item is reported. Each of the
     * three licence slots shows the same message, and these slots are checked before the two
     * identity-card photos. The request is sent only when every check passes.
     */
    private void commit() {

        if (EdtUtil.isEdtEmpty(mEdtCardId)) {
            CiticToast.showKevinToast(mActivity,"请输入身份证号码");
        } else if (EdtUtil.isEdtEmpty(mEdtQh)) {
            CiticToast.showKevinToast(mActivity,"请输入区号");
        } else if (EdtUtil.isEdtEmpty(mEdtPhone)) {
            CiticToast.showKevinToast(mActivity,"请输入座机号码");
        } else if (StringEmptyUtil.isEmpty(file3)){
            CiticToast.showKevinToast(mActivity,"请上传医师执业证");
        } else if (StringEmptyUtil.isEmpty(file4)){
            CiticToast.showKevinToast(mActivity,"请上传医师执业证");
        } else if (StringEmptyUtil.isEmpty(file5)){
            CiticToast.showKevinToast(mActivity,"请上传医师执业证");
        } else if (StringEmptyUtil.isEmpty(file1)) {
            CiticToast.showKevinToast(mActivity,"请上传身份证正面照片");
        } else if (StringEmptyUtil.isEmpty(file2)) {
            CiticToast.showKevinToast(mActivity,"请上传身份证反面照片");
        } else {
            requestUploadUserInfo();
        }
    }


    /**
     * Slot fields map onto the request as follows: file1 is the card front, file2 the card back,
     * and file3 to file5 are licence pictures one to three. The loading indicator started here is
     * hidden in both callbacks.
     */
    private void requestUploadUserInfo() {

        showLoading();

        UploadDoctorEntity entity = new UploadDoctorEntity();
        entity.setTelCode(EdtUtil.getEdtText(mEdtQh));
        entity.setTelNum(EdtUtil.getEdtText(mEdtPhone));
        entity.setIdCard(EdtUtil.getEdtText(mEdtCardId));
        entity.setIdCardFrontUrl(file1);
        entity.setIdCardBackUrl(file2);
        entity.setLicensePicUrl1(file3);
        entity.setLicensePicUrl2(file4);
        entity.setLicensePicUrl3(file5);

        // The entity is sent as a JSON body, not as form fields, so its property names must match
        // what the server expects.
        HttpUtil.postJson(NetApi.DOCTOR_AUTH)
                .content(new Gson().toJson(entity))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                        CiticToast.showKevinToast(mActivity,"网络不给力,请检查网络设置!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            hideLoading();
                            Logger.v("System-----------认证信息----------->" + response);
                            // A reply that cannot be parsed, or that lacks a code or a message,
                            // throws inside the try. The user then sees the same toast as for a
                            // network error.
                            AlterUserInfoEntity entity = new Gson().fromJson(response, AlterUserInfoEntity.class);
                            // Only the string code "0" counts as success, and success closes this
                            // screen; any other code shows the server's message and leaves the
                            // form as filled.
                            if (entity.getCode().equals("0")) {
                                CiticToast.showKevinToast(mActivity,"提交成功");
                                killSelf();
                            } else {
                                CiticToast.showKevinToast(mActivity,entity.getMessage().toString());
                            }
                        } catch (Exception e) {
                            CiticToast.showKevinToast(mActivity,"网络不给力,请检查网络设置!");
                        }
                    }
                });

    }

    /**
     * Sends one file as a multipart part named "file" under its own file name. The reply's data
     * string is kept as the slot's value and also given to Glide as the image source, so a
     * replacement upload overwrites the earlier value for that slot.
     */
    private void requestUpload(File file) {

        showLoading();

        HttpUtil
                .post(NetApi.DOCTOR_UPLOAD_FILE)
                .addFile("file", file.getName(), file)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                        CiticToast.showKevinToast(mActivity,"网络不给力,请检查网络设置!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            hideLoading();
                            Logger.v("System-----------认证信息----------->" + response);

                            AlterUserInfoEntity entity = new Gson().fromJson(response, AlterUserInfoEntity.class);
                            if (entity.getCode().equals("0")) {
                                // chooseType is read when the reply arrives, not when the request
                                // starts. If the user taps another panel before the reply comes
                                // back, the result lands in that later slot. Example: an upload
                                // started for slot 0 followed by a tap on slot 2 stores the reply
                                // in file3.
                                if (chooseType == 0) {
                                    //正面
                                    mImgvZm.setVisibility(View.VISIBLE);
                                    file1 = entity.getData();
                                    Glide.with(mActivity).load(entity.getData()).into(mImgvZm);
                                } else if (chooseType == 1) {
                                    //反面
                                    file2 = entity.getData();
                                    mImgvFm.setVisibility(View.VISIBLE);
                                    Glide.with(mActivity).load(entity.getData()).into(mImgvFm);
                                } else if (chooseType == 2) {
                                    //证件
                                    file3 = entity.getData();
                                    mImgvZj.setVisibility(View.VISIBLE);
                                    Glide.with(mActivity).load(entity.getData()).into(mImgvZj);
                                } else if (chooseType == 3) {
                                    //证件0
                                    file4 = entity.getData();
                                    mImgvZj0.setVisibility(View.VISIBLE);
                                    Glide.with(mActivity).load(entity.getData()).into(mImgvZj0);
                                } else if (chooseType == 4) {
                                    //证件1
                                    file5 = entity.getData();
                                    mImgvZj1.setVisibility(View.VISIBLE);
                                    Glide.with(mActivity).load(entity.getData()).into(mImgvZj1);
                                }
                            } else {
                                CiticToast.showKevinToast(mActivity,entity.getMessage().toString());
                            }
                        } catch (Exception e) {
                            CiticToast.showKevinToast(mActivity,"网络不给力,请检查网络设置!");
                        }
                    }
                });
    }

    public static final int GET_CARD_BRAND = 5003;
    /**
     * This request code links the camera launch in showChangePhotoDialog to its branch in
     * onActivityResult.
     */
    public static final int GET_IMAGE_BY_CAMERA = 5001;
    /**
     * These values are passed to showChangePhotoDialog, one per photo panel, in the same order as
     * chooseType 0 to 4.
     */
    public static final int CHOSE_ONE = 1111;
    public static final int CHOSE_TWO = 2222;
    public static final int CHOSE_THREE = 3333;
    public static final int CHOSE_FOUR = 4444;
    public static final int CHOSE_FIVE = 5555;

    /**
     * Builds the bottom sheet from dialog_change_photo with three actions: camera, gallery and
     * cancel. Every action dismisses the sheet; the gallery action dismisses it before opening the
     * picker.
     */
    private void showChangePhotoDialog(int type) {
        final BottomDialog dialog = BottomDialog.create(getSupportFragmentManager());
        dialog.setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                v.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        //照相
                        imageUriFromCamera = createImagePathUri(mActivity);
                        // The camera runs in general content mode and writes to the path from
                        // FileUtil.getSaveFile, so each capture replaces the previous one at that
                        // single path.
                        Intent intent = new Intent(mActivity, CameraActivity.class);
                        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_GENERAL);
                        startActivityForResult(intent, GET_IMAGE_BY_CAMERA);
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
        })
                .setLayoutRes(R.layout.dialog_change_photo)
                .setDimAmount(0.25f)
                .setTag("BottomDialog")
                .show();
    }

    /**
     * Static, so the value is shared by every instance of this activity and outlives any one of
     * them.
     */
    public static Uri imageUriFromCamera;

    //用于保存拍照图片的uri
    public static Uri createImagePathUri(Context context) {
        // Without the storage permission, this asks for it with request code 1 and returns an
        // empty Uri without creating a record. Once the permission is granted, it inserts a
        // MediaStore image row named from the current time. Example: a photo taken at 14:05:09
        // gets a display name ending in _140509. Locale.CHINA keeps the digits the same whatever
        // the device locale is.
        Uri imageFilePath = null;


        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            imageFilePath = Uri.parse("");
        } else {
            String status = Environment.getExternalStorageState();
            SimpleDateFormat timeFormatter = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
            long time = System.currentTimeMillis();
            String imageName = timeFormatter.format(new Date(time));
            // ContentValues是我们希望这条记录被创建时包含的数据信息
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, imageName);
            values.put(MediaStore.Images.Media.DATE_TAKEN, time);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            if (status.equals(Environment.MEDIA_MOUNTED)) {// 判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用手机存储
                imageFilePath = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                imageFilePath = context.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
            }
        }

        Log.i("", "生成的照片输出路径：" + imageFilePath.toString());
        return imageFilePath;
    }

    /**
     * Each field holds the string the server returned for one slot, in the order front, back and
     * licence one to three; they stay null until that slot uploads successfully.
     */
    private String file1;
    private String file2;
    private String file3;
    private String file4;
    private String file5 = "";

    /**
     * Slot index 0 to 4, set by onClick and read by requestUpload when the upload reply arrives.
     */
    private int chooseType = 0;

    /**
     * Paths returned by the gallery picker; only the first one is used.
     */
    private ArrayList<String> mChoosePath;

    /**
     * Connects the picker's ImageLoader interface to ImageLoaderUtils, so picker thumbnails load
     * the same way as other images in the app.
     */
    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            ImageLoaderUtils.display(context, imageView, path);
        }
    };

    /**
     * Request code for the gallery picker, matched in onActivityResult.
     */
    private int REQUEST_CODE = 120;
    private Uri resultUri;

    private void choosePhoto() {
        // multiSelect is on, but maxNum(1) limits the result to one path. needCamera is off
        // because the dialog already offers the camera, and needCrop lets the picker crop before
        // it returns.
        ImgSelConfig config = new ImgSelConfig.Builder(loader)

                .multiSelect(true)

                .btnBgColor(Color.TRANSPARENT)

                .titleBgColor(ContextCompat.getColor(mActivity, R.color.colorPrimary))
                .statusBarColor(ContextCompat.getColor(mActivity, R.color.colorPrimary))
                .backResId(R.mipmap.icon_white_back)
                .title("图片")
                .needCamera(false)
                .maxNum(1)
                .needCrop(true)
                .build();
        ImgSelActivity.startActivity(this, config, REQUEST_CODE);
    }

    private String mUmengData = "";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {

        // The result null check guards getStringArrayListExtra; the picker is expected to return
        // at least one path because only index 0 is read.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && result != null) {
            mChoosePath = result.getStringArrayListExtra("result");
            requestUpload(new File(mChoosePath.get(0)));
        } else if (requestCode == GET_IMAGE_BY_CAMERA && resultCode == RESULT_OK) {
            // Uploads the file whose path was handed to CameraActivity as KEY_OUTPUT_FILE_PATH, so
            // both places must take it from FileUtil.getSaveFile. Backing out of the camera
            // uploads nothing.
            requestUpload(FileUtil.getSaveFile(getApplicationContext()));
        } else if (requestCode == UCrop.REQUEST_CROP && result != null) {
            // The crop branch does not check resultCode. Any exception while reading the crop
            // output is printed and otherwise ignored, so the screen stays as it was.
            try {
                resultUri = UCrop.getOutput(result);
                BitmapUtils.getFileFromMediaUri(mActivity, resultUri);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The same rule as the title-bar back button: close only, or go to MainActivity when a
        // UMENG_DATA_MSG value was supplied.
        super.onBackPressed();
        if (StringEmptyUtil.isEmpty(mUmengData)) {
            killSelf();
        } else {
            goToActivity(MainActivity.class);
        }
    }

    /**
     * Opens this screen with the given value stored as UMENG_DATA_MSG. Passing an empty value
     * makes both exits simply close the screen.
     */
    public static void start(Context mCon, String UMENG_DATA) {
        Intent intent = AppUtil.createActivityIntent(mCon, DoctorAuthActivity.class);
        intent.putExtra("UMENG_DATA_MSG", UMENG_DATA);
        mCon.startActivity(intent);
    }
}

/*
 * Lets the user write feedback text, attach up to nine pictures and post both to the server.
 * Pictures come from the camera, cropped to a square, or from a gallery picker, and each batch is
 * handed to OssUpload. The uploaded addresses come back through an EventBus event, which onEvent
 * adds to mPics and to the grid adapter. commit joins mPics with ";" and posts it with the text as
 * JSON. The activity is registered with EventBus in setRootViews and unregistered in onDestroy.
 */
package com.solnetro.doctor.ui.activity.set;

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
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yzc.lytlibrary.logger.Logger;
import com.example.yzc.lytlibrary.utils.ImageLoader;
import com.example.yzc.lytlibrary.utils.ImgSelConfig;
import com.google.gson.Gson;
import com.solnetro.doctor.R;
import com.solnetro.doctor.adapter.NinePicturesAdapter;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.entity.AdviceBackEntity;
import com.solnetro.doctor.entity.UploadDoctorEntity;
import com.solnetro.doctor.ui.activity.upload.ImagePagerActivity;
import com.solnetro.doctor.ui.activity.upload.ImgSelActivity;
import com.solnetro.doctor.ui.activity.upload.OssUpload;
import com.solnetro.doctor.ui.dialog.BottomDialog;
import com.solnetro.doctor.utils.AppUtil;
import com.solnetro.doctor.utils.BitmapUtils;
import com.solnetro.doctor.utils.CiticToast;
import com.solnetro.doctor.utils.EdtUtil;
import com.solnetro.doctor.utils.EventUtil;
import com.solnetro.doctor.utils.HttpUtil;
import com.solnetro.doctor.utils.ImageLoaderUtils;
import com.solnetro.doctor.utils.StringEmptyUtil;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.Serializable;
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
 * 意见反馈
 */
public class AdviceBackActivity extends SolneTroBaseActivity {

    private RelativeLayout mActivityAdviceBack;
    private EditText mEdtContentActivityAdviceBack;
    private GridView mGvPhotoActivityAdviceBack;
    private FrameLayout mFlCommitActivityFastLogin;
    private TextView mBtCommitActivityFastLogin;
    /**
     * Counter label that shows the current text length against 100.
     */
    private TextView mTvActivityAdviceBack;
    /**
     * Request code for the camera intent; onActivityResult answers it by starting the crop.
     */
    public static final int GET_IMAGE_BY_CAMERA = 5001;
    public static final int GET_IMAGE_FROM_PHONE = 5002;
    public static final int GET_CARD_BRAND = 5003;
    /**
     * Request code for the gallery picker, which onActivityResult matches to upload the chosen
     * paths.
     */
    private int REQUEST_CODE = 120;
    /**
     * Static, so every instance shares it: the camera tap writes it and onActivityResult reads it
     * back to find the photo.
     */
    public static Uri imageUriFromCamera;
    /**
     * Output Uri of the most recent crop.
     */
    private Uri resultUri;
    /**
     * Holds the compressed path of the latest cropped photo, sent to OssUpload as a one-item
     * batch.
     */
    private List<String> mPhonePics = new ArrayList<>();
    /**
     * Addresses of uploaded pictures in arrival order; only onEvent adds to it, and
     * getPictureString and the image pager read it.
     */
    private List<String> mPics = new ArrayList<>();
    private NinePicturesAdapter ninePicturesAdapter;
    /**
     * Adapts ImageLoaderUtils to the ImageLoader interface that the gallery picker config asks
     * for.
     */
    private ImageLoader loader = new ImageLoader() {

        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            ImageLoaderUtils.display(context, imageView, path);
        }
    };

    @Override
    protected int setRootViews() {
        // Registered before the layout id is returned, so onEvent can receive upload results;
        // onDestroy holds the matching unregister.
        EventBus.getDefault().register(this);
        return R.layout.activity_advice_back;
    }

    @Override
    protected void initViews() {

        mActivityAdviceBack = (RelativeLayout) findViewById(R.id.activity_advice_back);
        mEdtContentActivityAdviceBack = (EditText) findViewById(R.id.edt_content_activity_advice_back);
        mGvPhotoActivityAdviceBack = (GridView) findViewById(R.id.gv_photo_activity_advice_back);
        mFlCommitActivityFastLogin = (FrameLayout) findViewById(R.id.fl_commit_activity_fast_login);
        mBtCommitActivityFastLogin = (TextView) findViewById(R.id.bt_commit_activity_fast_login);
        mTvActivityAdviceBack = (TextView) findViewById(R.id.tv_activity_advice_back);
    }

    @Override
    protected void initDatas() {

        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                killSelf();
            }
        });
        setTitleCenter("意见反馈");
        mFlCommitActivityFastLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
              // commit checks again for empty text, in case the button is reached while the box
              // holds only text that StringEmptyUtil treats as empty.
              commit();
            }
        });

        //添加图片
        ninePicturesAdapter = new NinePicturesAdapter(this, 9, new NinePicturesAdapter.OnClickAddListener() {
            @Override
            public void onClickAdd(int position) {
                // 调取相机和相册界面
                showChangePhotoDialog();
            }
        }, new NinePicturesAdapter.OnItemClickAddListener() {
            @Override
            public void onItemClick(int position) {
                Logger.v("System--------图片地址------------->" + mPics.get(0));
                Intent intent = new Intent(mActivity, ImagePagerActivity.class);
                intent.putExtra("image_urls", (Serializable) mPics);
                intent.putExtra("image_index", position);
                startActivity(intent);
            }
        });

        mGvPhotoActivityAdviceBack.setAdapter(ninePicturesAdapter);

        //输入框监听
        TextWatcher textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // With empty text both the frame and the inner button are disabled and greyed, so
                // commit cannot be reached by tapping until some text exists.
                if (StringEmptyUtil.isEmpty(s.toString())) {
                    mFlCommitActivityFastLogin.setEnabled(false);
                    mBtCommitActivityFastLogin.setEnabled(false);
                    mBtCommitActivityFastLogin.setBackgroundResource(R.drawable.bg_shape_can_not_pre_r50);
                } else {
                    mFlCommitActivityFastLogin.setEnabled(true);
                    mBtCommitActivityFastLogin.setEnabled(true);
                    mBtCommitActivityFastLogin.setBackgroundResource(R.drawable.selector_login);
                }

                // Counts characters after each edit, for example 37 typed characters show
                // "37/100".
                mTvActivityAdviceBack.setText(s.length() + "/100");
            }
        };
        mEdtContentActivityAdviceBack.addTextChangedListener(textWatcher);
    }

    private void commit() {
        String adviceMsg = EdtUtil.getEdtText(mEdtContentActivityAdviceBack);
        if (StringEmptyUtil.isEmpty(adviceMsg)) {
            Toast.makeText(mActivity,"提交内容不能为空",Toast.LENGTH_SHORT).show();
        } else {

            Logger.v("System------>图片url的地址------->" + getPictureString());
            requestAdviceData(adviceMsg, getPictureString());
        }
    }

    /**
     * The JSON body holds the text and the ";"-joined picture string, which is "" when nothing was
     * uploaded; the loading view stays up until one of the two callbacks runs.
     */
    private void requestAdviceData(String content, String pictures) {
        showLoading();
        UploadDoctorEntity uploadDoctorEntity = new UploadDoctorEntity();
        uploadDoctorEntity.setContent(content);
        uploadDoctorEntity.setPictures(pictures);

        HttpUtil.postJson(NetApi.ADVICE_BACK)
                .content(new Gson().toJson(uploadDoctorEntity))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On a network failure the screen stays open with its text and pictures,
                        // so the user can submit again.
                        hideLoading();
                        CiticToast.showKevinToast(mActivity, "网络不给力,请检查网络设置!");
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            // hideLoading runs before parsing, so the loading view is gone even
                            // when the reply cannot be parsed and the catch below shows its toast.
                            hideLoading();
                            Logger.v("System-----------意见反馈----------->" + response);

                            AdviceBackEntity adviceBackEntity = new Gson().fromJson(response, AdviceBackEntity.class);
                            // Only a code of "0" counts as success and closes the screen; any
                            // other code shows a failure toast and keeps the input for another
                            // try.
                            if (adviceBackEntity.getCode().equals("0")) {
                                killSelf();
                                CiticToast.showKevinToast(mActivity, "提交成功");
                            } else {
                                CiticToast.showKevinToast(mActivity, "提交失败");
                            }

                        } catch (Exception e) {
                            CiticToast.showKevinToast(mActivity, "服务器异常，请稍后重试!");
                        }
                    }
                });
    }

    /**
     * Bottom sheet with three actions (camera, gallery, cancel), each of which dismisses it.
     */
    private void showChangePhotoDialog() {
        final BottomDialog dialog = BottomDialog.create(getSupportFragmentManager());
        dialog.setViewListener(new BottomDialog.ViewListener() {

            @Override
            public void bindView(View v) {

                v.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The output Uri must exist before the camera starts. It is kept in a
                        // field because the crop step below reads it rather than the result
                        // intent. Without the storage permission it is empty: the permission is
                        // asked for, and the camera opens on a tap once it is granted.
                        imageUriFromCamera = createImagePathUri(mActivity);

                        //调用系统相机
                        if (!TextUtils.isEmpty(imageUriFromCamera.toString())) {
                            // The camera writes its photo to the prepared Uri, which is why the
                            // result is later read from that field.
                            Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                            intentCamera.putExtra(MediaStore.EXTRA_OUTPUT, imageUriFromCamera);
                            startActivityForResult(intentCamera, GET_IMAGE_BY_CAMERA);
                        }

                        // The sheet closes even when the camera did not start because the
                        // permission was still being asked for.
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
     * Opens the multi-select gallery picker, which also offers a camera tile first.
     */
    private void choosePhoto() {
        ImgSelConfig config = new ImgSelConfig.Builder(loader)
                // 是否多选
                .multiSelect(true)
                // 确定按钮背景色
                .btnBgColor(Color.TRANSPARENT)
                // 第一个是否显示相机
                .needCamera(true)
                // 最大选择图片数量
                .maxNum(9-ninePicturesAdapter.getPhotoCount())
                .titleBgColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .statusBarColor(ContextCompat.getColor(this, R.color.colorPrimary))
                .backResId(R.mipmap.icon_white_back)
                .title("图片")
                // build
                .build();

        ImgSelActivity.startActivity(this, config, REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // The picker returns its chosen paths under "result", and they are uploaded as one
            // batch tagged "advice"; their addresses arrive later through onEvent.
            if (requestCode == REQUEST_CODE && resultCode == RESULT_OK && null != data) {
                ArrayList<String> pathList = data.getStringArrayListExtra("result");

                OssUpload  ossUpload = new OssUpload(mActivity, pathList, "advice");
                ossUpload.requestAliyunSTS();
            }

            // The camera writes straight to imageUriFromCamera, so cropping starts from that Uri
            // and not from data, once the camera reports a photo taken.
            if (requestCode == GET_IMAGE_BY_CAMERA && resultCode == RESULT_OK) {
                // 相机拍摄
                initUCrop(imageUriFromCamera);
            }

            //剪切后返回的图片
            if (requestCode == UCrop.REQUEST_CROP) {
                // The crop result is turned back into a file path so it can be compressed before
                // upload.
                resultUri = UCrop.getOutput(data);
                File file = BitmapUtils.getFileFromMediaUri(mActivity, resultUri);

                // Each cropped shot is compressed and uploaded in a list of its own: OssUpload
                // empties the list it is given as it goes, and an earlier shot may still be on
                // its way.
                mPhonePics = new ArrayList<>();
                mPhonePics.add(BitmapUtils.compressImage(file.getAbsolutePath()));
                OssUpload  ossUpload = new OssUpload(mActivity, mPhonePics, "advice");
                ossUpload.requestAliyunSTS();
            }
        } catch (Exception e) {
        }
    }

    /**
     *  初始化裁剪库
     * @param imageUriFromCamera 待裁剪的图片
     */
    private void initUCrop(Uri imageUriFromCamera) {

        // 裁剪后图片的绝对路径
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
        long time = System.currentTimeMillis();
        String timeStamp = timeStampFormat.format(new Date(time));
        String cameraScalePath = timeStamp + ".jpeg";
        Uri imageUri = Uri.fromFile(new File(getCacheDir(), cameraScalePath));

        UCrop.Options options = new UCrop.Options();
        // Lets the user scale and rotate the photo, up to 5 times zoom, with the crop frame
        // hidden.
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE, UCropActivity.ALL);
        options.setToolbarColor(ActivityCompat.getColor(this, R.color.title_color));
        options.setStatusBarColor(ActivityCompat.getColor(this, R.color.title_color));
        options.setMaxScaleMultiplier(5);
        options.setImageToCropBoundsAnimDuration(666);
        options.setShowCropFrame(false);

        // The output is square and at most 1000 by 1000 pixels; UCrop returns to onActivityResult
        // with UCrop.REQUEST_CROP.
        UCrop.of(imageUriFromCamera, imageUri)
                .withAspectRatio(1, 1)
                .withMaxResultSize(1000, 1000)
                .withOptions(options)
                .start(this);
    }

    /**
     * 生成照片的输出路径
     *
     * @param context context （这里直接new了一个ContentValues，没有用父类的成员变量）
     * @return 照片的输出路径
     */
    public static Uri createImagePathUri(Context context) {

        //创建时间戳命名的照片文件
        Uri[] imageFilePath = {null};
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            imageFilePath[0] = Uri.parse("");
        } else {
            String storageState = Environment.getExternalStorageState();
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA);
            long time = System.currentTimeMillis();
            String timeStamp = timeStampFormat.format(new Date(time));
            ContentValues values = new ContentValues(3);
            values.put(MediaStore.Images.Media.DISPLAY_NAME, timeStamp);
            values.put(MediaStore.Images.Media.DATE_TAKEN, time);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            // The row goes into external media when external storage is mounted and into internal
            // media otherwise.
            if (storageState.equals(Environment.MEDIA_MOUNTED)) {
                imageFilePath[0] = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                imageFilePath[0] = context.getContentResolver().insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
            }
        }

        Log.i("", "生成的照片输出路径：" + imageFilePath[0].toString());
        return imageFilePath[0];
    }

    /**
     * Only the "advicepics" message is handled; events with any other message are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(final EventUtil event) {
        switch (event.getMsg()) {
            case "advicepics":
                try {
                    // The subscriber already runs on the main thread, and runOnUiThread runs the
                    // action at once when called from that thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Events that arrive before initDatas has built the adapter are
                            // dropped.
                            if (ninePicturesAdapter != null) {
                                // mPics gathers every upload, as the adapter does, so the image
                                // pager's positions and getPictureString match the grid.
                                mPics.addAll(event.getmPic());
                                ninePicturesAdapter.addAll(event.getmPic());
                            }

                        }
                    });
                } catch (Exception ex) {
                }
                break;
        }
    }

    /**
     * Joins the non-empty entries of mPics with ";" and removes the trailing separator, for
     * example ["a", "", "b"] builds "a;b;" and returns "a;b". An empty list, or one whose entries
     * are all empty, gives "".
     */
    private String getPictureString() {
        if (mPics != null && mPics.size() > 0) {
            StringBuilder imgStr = new StringBuilder();
            for (int i = 0; i < mPics.size(); i++) {
                if (!TextUtils.isEmpty(mPics.get(i))) {
                    imgStr.append(mPics.get(i) + ";");
                }
            }

            if (!TextUtils.isEmpty(imgStr)) {
                String img = imgStr.toString();
                return img.substring(0, img.lastIndexOf(";"));
            } else {
                return "";
            }
        } else {
            return "";
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Starts this screen from any context, using the intent built by AppUtil.
     */
    public static void start(Context context) {
        context.startActivity(AppUtil.createActivityIntent(context, AdviceBackActivity.class));
    }
}

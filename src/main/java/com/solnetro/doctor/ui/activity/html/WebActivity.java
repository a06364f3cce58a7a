/*
 * Shows a web page inside a WebView, with its own title bar, progress bar and an offline/error
 * panel, and connects that page to native photo, camera and car-brand pickers. The page URL comes
 * from the intent extra "url". The page reaches native code through JsInteration, exposed as
 * "android", and native work is triggered by EventUtil messages arriving over EventBus. onEvent
 * records the request kind in mType and a count in mCount, then opens a camera/gallery dialog;
 * onActivityResult reads mType to decide whether images go to OssUpload or become a compressed
 * bitmap. A chosen car brand is serialized with Gson and handed back to the page through a
 * javascript: URL that calls H5Method.
 */
package com.solnetro.doctor.ui.activity.html;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.ocr.ui.camera.CameraActivity;
import com.example.yzc.lytlibrary.logger.Logger;
import com.example.yzc.lytlibrary.utils.ImageLoader;
import com.example.yzc.lytlibrary.utils.ImgSelConfig;
import com.google.gson.Gson;
import com.solnetro.doctor.R;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.control.JsInteration;
import com.solnetro.doctor.control.WebViewSetControl;
import com.solnetro.doctor.entity.H5Entity;
import com.solnetro.doctor.share.SocialApi;
import com.solnetro.doctor.ui.activity.city.SelectCityActivity;
import com.solnetro.doctor.ui.activity.upload.ImgSelActivity;
import com.solnetro.doctor.ui.activity.upload.OssUpload;
import com.solnetro.doctor.ui.dialog.BottomDialog;
import com.solnetro.doctor.utils.AppUtil;
import com.solnetro.doctor.utils.Base64Util;
import com.solnetro.doctor.utils.BitmapUtils;
import com.solnetro.doctor.utils.CiticToast;
import com.solnetro.doctor.utils.CommonUtil;
import com.solnetro.doctor.utils.EventUtil;
import com.solnetro.doctor.utils.FileUtil;
import com.solnetro.doctor.utils.HttpUtil;
import com.solnetro.doctor.utils.ImageLoaderUtils;
import com.solnetro.doctor.utils.PermissionsUtils;
import com.solnetro.doctor.utils.StringUtils;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 通用化组件
 */

public class WebActivity extends SolneTroBaseActivity implements View.OnClickListener {
    /**
     * Stays null until initViews binds it, which is why clearCache and loadUrl test for null
     * before using it.
     */
    private WebView mWebView = null;
    private ProgressBar mProgressBar;
    /**
     * Set in onPageStarted to the URL being loaded; in this class it is only read for logging.
     */
    private String mCurrentUrl = null;
    private TextView mTvRefreshActivityNet;
    private RelativeLayout mRlTitleActivityWeb;
    private TextView mTitleLeftActivityWeb;
    private TextView mTitleCenterActivityWeb;
    private TextView mTitleRightActivityWeb;
    /**
     * Error/offline panel: hidden in initViews, shown by setUnShow(true) and by onNetChange(-1),
     * hidden again by setUnShow(false) or any other network value.
     */
    private RelativeLayout mRlThree;
    private RelativeLayout mRlOne;
    private RelativeLayout mRlKeyboard;

    private RelativeLayout mRl;
    /**
     * Bridge object the page's JavaScript calls; setWebView creates it once and registers it under
     * the name "android".
     */
    private JsInteration mJsInteration;
    private WebViewSetControl mWebViewSetControl;
    private SocialApi mSocialApi;
    private String mTitle;
    private ImageView mImgvTitleRightFragmentOtherWeb;
    private String mAccess_token;
    private String mPlateAccess_token;
    private TextView mTitleRightDhActivityWeb;
    /**
     * Static, so it keeps the MediaStore Uri from the most recent camera choice across instances;
     * createImagePathUri fills it each time the camera option is tapped.
     */
    public  static  Uri imageUriFromCamera;
    /**
     * Request codes read by onActivityResult: 5001 for the camera screen and 5003 for the
     * car-brand picker.
     */
    public static final int GET_IMAGE_BY_CAMERA = 5001;
    public static final int GET_CARD_BRAND = 5003;

    /**
     * Callback given to PermissionsUtils.chekPermissions in initDatas; a grant needs no action, a
     * denial shows a short toast.
     */
    PermissionsUtils.IPermissionsResult permissionsResult=new PermissionsUtils.IPermissionsResult() {
        @Override
        public void passPermissons() {

        }

        @Override
        public void forbitPermissons() {
            Toast.makeText(mActivity, "权限不通过!", Toast.LENGTH_SHORT).show();
        }
    };
    /**
     * Registers for EventBus here and unregisters in onDestroy; EventBus throws if the same
     * subscriber registers twice, so this must run only once per instance.
     */
    @Override
    protected int setRootViews() {
        EventBus.getDefault().register(this);
        return R.layout.activity_shopcar_web;
    }

    /**
     * Binds views and sets the starting state: page and title bar visible, progress bar and error
     * panel hidden, and the secondary right-hand title button hidden.
     */
    @Override
    protected void initViews() {
        mProgressBar = (ProgressBar) findViewById(R.id.progress_activity_main);
        mWebView = (WebView) findViewById(R.id.webView_activity_main);
        mTvRefreshActivityNet = (TextView) findViewById(R.id.tv_refresh_activity_net);
        mRlTitleActivityWeb = (RelativeLayout) findViewById(R.id.rl_title_activity_web);
        mTitleLeftActivityWeb = (TextView) findViewById(R.id.title_left_activity_web);
        mTitleCenterActivityWeb = (TextView) findViewById(R.id.title_center_activity_web);
        mRlOne = (RelativeLayout) findViewById(R.id.rl_one);
        mRlThree = (RelativeLayout) findViewById(R.id.rl_three);
        mTitleRightActivityWeb = (TextView) findViewById(R.id.title_right_activity_web);
        mTitleRightDhActivityWeb = (TextView) findViewById(R.id.title_right_dh_activity_web);
        mImgvTitleRightFragmentOtherWeb = (ImageView) findViewById(R.id.imgv_title_right_fragment_other_web);
        mRlKeyboard = (RelativeLayout) findViewById(R.id.rl_keyboard);
        mRl = (RelativeLayout) findViewById(R.id.rl);

        mTvRefreshActivityNet.setOnClickListener(this);
        mTitleLeftActivityWeb.setOnClickListener(this);
        mTitleRightActivityWeb.setOnClickListener(this);
        mTitleRightDhActivityWeb.setOnClickListener(this);
        mImgvTitleRightFragmentOtherWeb.setOnClickListener(this);


        mWebView.setVisibility(View.VISIBLE);
        mProgressBar.setVisibility(View.GONE);
        mRlTitleActivityWeb.setVisibility(View.VISIBLE);
        mRlOne.setVisibility(View.VISIBLE);
        mRlThree.setVisibility(View.GONE);

        mTitleRightDhActivityWeb.setVisibility(View.GONE);

    }

    /**
     * Runs after initViews, because setWebView needs the bound WebView and the left title view;
     * the runtime permissions are requested only after the first page load has started.
     */
    @Override
    protected void initDatas() {
        setWebView();
        mSocialApi = SocialApi.get(mActivity);
        //请求动态权限
        String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE};
        //检测是否有对应权限
        PermissionsUtils.getInstance().chekPermissions(this, permissions, permissionsResult);
    }

    /**
     * Forwards results to PermissionsUtils, which is what fires permissionsResult; without this
     * the denial toast would never show.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        //       权限请求结果分发
        PermissionsUtils.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    /**
     * Order matters: settings first, then the JS bridge, then both clients, then the load. The
     * clients are attached before loadUrl so the first page's start, progress and title callbacks
     * reach this activity.
     */
    private void setWebView() {
        //设置WebView的基本页面属性 控制器
        mWebViewSetControl = new WebViewSetControl(mWebView, mActivity);
        mWebViewSetControl.setWebView();
        // Keeps a single bridge instance even if setWebView runs again.
        if (mJsInteration == null) {
            mJsInteration = new JsInteration(mActivity, mWebView, mTitleLeftActivityWeb);
        }
        mWebView.addJavascriptInterface(mJsInteration, "android"); // 能够实现js和android方法的交互，这里是一种简单的实现方法
        mWebView.setWebChromeClient(new CiticWebChromeClient());
        mWebView.setWebViewClient(new CiticWebViewClient());
        loadUrl(getUrl());
    }

    /**
     * 打开活动页面
     */
    public static void start(Context mContext, String url, String flag) {
        // Packs the URL and flag into extras for getUrl and getFlag; FLAG_ACTIVITY_NEW_TASK lets a
        // non-Activity context start this screen.
        Intent intent = AppUtil.createActivityIntent(mContext, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("flag", flag);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Builds and starts exactly the same intent as start.
     */
    public static void notFicationstart(Context mContext, String url, String flag) {

        Intent intent = AppUtil.createActivityIntent(mContext, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("flag", flag);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }

    /**
     * Returns null when the launching intent had no "flag" extra.
     */
    private String getFlag() {
        return getIntent().getStringExtra("flag");
    }

    /**
     * Returns null when the launching intent had no "url" extra; that value is passed straight to
     * loadUrl in setWebView.
     */
    private String getUrl() {
        return getIntent().getStringExtra("url");
    }

    /**
     * 点击事件 用于点击刷新
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The left title button acts like the back key: it hides the title image preview, then
        // goes back in page history, or closes the activity when there is none.
        switch (v.getId()) {
            case R.id.title_left_activity_web:
                mImgvTitleRightFragmentOtherWeb.setVisibility(View.GONE);
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    killSelf();
                }
                break;
            case R.id.tv_refresh_activity_net:
                //点击后刷新页面
                if (HttpUtil.isNetworkConnected(mActivity)) {

                    // Hides the error panel and stops any pending load before reloading; reload
                    // happens only when a network connection is reported, otherwise a toast is
                    // shown.
                    setUnShow(false);
                    mWebView.reload();

                } else {
                    CiticToast.showKevinToast(mActivity, "网络加载失败,请稍后重试!");
                }
                break;
        }
    }

    /**
     * 处理EventBus发来的事件
     *
     * @param eventUtil
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventUtil eventUtil) {
        // A null message would make the string switch throw NullPointerException, which the catch
        // below absorbs, so such an event does nothing.
        String msg = eventUtil.getMsg();
        try {
            switch (msg) {
                // The four photo messages differ only in mType: 0 for CHOSE_PHOTO, 1 for
                // CHOSE_CRRNO, 2 for CHOSE_VINNO, 3 for CHOSE_CARTYPE_MODIFY. In onActivityResult,
                // 0 means upload the files and any other value means turn the first image into a
                // bitmap. mCount becomes the gallery's selection limit.
                case "CHOSE_PHOTO":
                    mType = 0;
                    mCount = eventUtil.getCount();
                    showChangePhotoDialog();
                    break;
                case "CHOSE_CRRNO":
                    mType = 1;
                    mCount = eventUtil.getCount();
                    showChangePhotoDialog();
                    break;
                case "CHOSE_VINNO":
                    mType = 2;
                    mCount = eventUtil.getCount();
                    showChangePhotoDialog();
                    break;
                case "CHOSE_CARTYPE_MODIFY":
                    mType = 3;
                    mCount = eventUtil.getCount();
                    showChangePhotoDialog();
                    break;
                case "CHOOSE_KEYBOARD":
                    break;
                // The chosen brand comes back through onActivityResult under GET_CARD_BRAND and is
                // then sent to the page.
                case "cartype":
                    //启动选择车型界面
                    Intent intent = new Intent(mActivity, SelectCityActivity.class);
                    startActivityForResult(intent, GET_CARD_BRAND);//必须以startActivityForResult的方式来启动车型选择Activity.
                    break;
                case "pics":

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                default:
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 弹出框
     */
    private void showChangePhotoDialog() {
        // Bottom sheet with three choices (camera, gallery, cancel); each choice dismisses the
        // sheet itself.
        final BottomDialog dialog = BottomDialog.create(getSupportFragmentManager());
        dialog.setViewListener(new BottomDialog.ViewListener() {
            @Override
            public void bindView(View v) {
                v.findViewById(R.id.tv_camera).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A MediaStore Uri is created and stored statically, but the camera screen
                        // is told to write to FileUtil.getSaveFile, and the GET_IMAGE_BY_CAMERA
                        // branch reads back from that same file.
                        imageUriFromCamera = createImagePathUri(WebActivity.this.mActivity);
                        Intent intent = new Intent(mActivity, CameraActivity.class);
                        intent.putExtra(CameraActivity.KEY_OUTPUT_FILE_PATH, FileUtil.getSaveFile(getApplication()).getAbsolutePath());
                        intent.putExtra(CameraActivity.KEY_CONTENT_TYPE, CameraActivity.CONTENT_TYPE_GENERAL);
                        startActivityForResult(intent, GET_IMAGE_BY_CAMERA);
                       dialog.dismiss();
                    }
                });
                // Dismisses first, then opens the multi-select gallery configured in choosePhoto.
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
    /**
     * 新建一个图片路径的uri
     *
     * @param context context
     * @return 新文件
     */
    public static Uri createImagePathUri(Context context) {
        // Names the image from the current time with pattern yyyyMMdd_HHmmss (eight date digits,
        // an underscore, six time digits) and stores the name, time and JPEG MIME type as the new
        // row's values.
        Uri imageFileUri = null;
        String status = Environment.getExternalStorageState();
        SimpleDateFormat timeFormatter = new SimpleDateFormat(
                "yyyyMMdd_HHmmss", Locale.CHINA);
        long time = System.currentTimeMillis();
        String imageName = timeFormatter.format(new Date(time));
        // ContentValues是我们希望这条记录被创建时包含的数据信息
        ContentValues values = new ContentValues(3);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, imageName);
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, time);
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        // The context must be an Activity, since it is cast for the permission request (request
        // code 1); without the permission no MediaStore row is inserted and an unusable Uri is
        // returned.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity)context,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
            imageFileUri = Uri.parse("");
        }else {
            // When external storage is mounted the row goes to external images, otherwise to
            // internal images.
            if (status.equals(Environment.MEDIA_MOUNTED)) // 判断是否有SD卡,优先使用SD卡存储,当没有SD卡时使用手机存储
            {
                imageFileUri = context.getContentResolver().insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                imageFileUri = context.getContentResolver()
                        .insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, values);
            }
        }
        Log.i("", "生成的照片输出路径：" + imageFileUri.toString());
        return imageFileUri;
    }
    /**
     * Paths the gallery returns under the "result" extra; onActivityResult fills this list, and
     * getImg() reads its first entry.
     */
    private List<String> mPathList;
    private Uri resultUri;
    /**
     * Request code 120 passed to ImgSelActivity and matched in onActivityResult.
     */
    private int REQUEST_CODE = 120;
    private int mType = 0;
    private int  mCount = 0;
    private List<String> mPics = new ArrayList<String>();
    /**
     * Multi-select gallery with no in-picker camera and cropping enabled; maxNum takes mCount from
     * the event, so a count of 3 allows up to three pictures.
     */
    private void choosePhoto() {
        ImgSelConfig.Builder selBuild = new ImgSelConfig.Builder(loader)
                .multiSelect(true)// 是否多选
                // 确定按钮背景色(选择图片界面）
                .btnBgColor(Color.TRANSPARENT)
                // 标题
                .titleBgColor(ContextCompat.getColor(mActivity, R.color.colorPrimary))
                .statusBarColor(ContextCompat.getColor(mActivity, R.color.colorPrimary))
                // 返回图标的resId
                .backResId(R.mipmap.icon_white_back)
                .title("图片")
                .needCamera(false)
                .maxNum(mCount)
                .needCrop(true)
                ;
        ImgSelActivity.startActivity(this, selBuild.build(), REQUEST_CODE);
    }

    /**
     * Thumbnail loader the gallery picker calls for each image it shows; it delegates to
     * ImageLoaderUtils.display.
     */
    private ImageLoader loader = new ImageLoader() {
        @Override
        public void displayImage(Context context, String path, ImageView imageView) {
            // 此处实现图片加载功能
            ImageLoaderUtils.display(context, imageView, path);
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // SocialApi sees every result first, whichever branch below then handles it.
        mSocialApi.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                mPathList = data.getStringArrayListExtra("result");
                // With mType 0 every selected path is uploaded; otherwise only the first path is
                // used, decoded to fit 1200 by 1200, rotated by its recorded degree, shown in the
                // title image and passed compressed to getImg.
                if(mType == 0){
                    OssUpload ossUpload = new OssUpload(mActivity, mPathList,"web");
                    ossUpload.requestAliyunSTS();
                    Logger.v("System----------------->开始上传图片");
                }else{
                    Logger.v("System---------------->执行次数"+mPathList.size());
                    Bitmap bitmap = BitmapUtils.convertToBitmap(mPathList.get(0), 1200, 1200);
                    int bitmapDegree = BitmapUtils.getBitmapDegree(Environment.getExternalStorageDirectory() + mPathList.get(0));
                    bitmap = BitmapUtils.rotateBitmapByDegree(bitmap, bitmapDegree);
                    mImgvTitleRightFragmentOtherWeb.setImageBitmap(bitmap);
                    getImg(BitmapUtils.compressImage(bitmap));
                }
            }
        }else if(requestCode == GET_IMAGE_BY_CAMERA && resultCode == Activity.RESULT_OK){

            // Reads the same file path that showChangePhotoDialog handed to CameraActivity; any
            // decode or rotate failure is swallowed, so nothing happens.
            try {
                File file = FileUtil.getSaveFile(getApplicationContext());
                Bitmap bitmap = BitmapUtils.getBitmapFormUri(mActivity, Uri.fromFile(file));
                int bitmapDegree = BitmapUtils.getBitmapDegree(file.getAbsolutePath());
                Bitmap rotatedBitmap = BitmapUtils.rotateBitmapByDegree(bitmap, bitmapDegree);
                    if(mType == 0){
                        // A fresh list each time ensures only this one photo is uploaded; the
                        // upload uses the compressed file path, while the rotated bitmap is used
                        // only for the mType other than 0.
                        mPics = new ArrayList<String>();
                        mPics.add(BitmapUtils.compressImage(file.getAbsolutePath()));
                        OssUpload ossUpload = new OssUpload(mActivity, mPics,"web");
                        ossUpload.requestAliyunSTS();
                    }else{
                        getImg(BitmapUtils.compressImage(rotatedBitmap));
                    }

            } catch (Exception  e) {
            }
        } else if (requestCode == UCrop.REQUEST_CROP && data != null) {
            try {
                // The cropped output Uri is resolved to a file, then handled exactly like a camera
                // photo according to mType.
                resultUri = UCrop.getOutput(data);
                File fromMediaUriPath = BitmapUtils.getFileFromMediaUri(mActivity, resultUri);
                Bitmap bitmap = BitmapUtils.getBitmapFormUri(mActivity, Uri.fromFile(fromMediaUriPath));
                int bitmapDegree = BitmapUtils.getBitmapDegree(fromMediaUriPath.getAbsolutePath());
                Bitmap rotatedBitmap = BitmapUtils.rotateBitmapByDegree(bitmap, bitmapDegree);
                if (mType == 0) {
                    mPics = new ArrayList<String>();
                    mPics.add(BitmapUtils.compressImage(fromMediaUriPath.getAbsolutePath()));
                    OssUpload ossUpload = new OssUpload(mActivity, mPics, "web");
                    ossUpload.requestAliyunSTS();
                } else {
                    getImg(BitmapUtils.compressImage(rotatedBitmap));
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
         } else if (requestCode == GET_CARD_BRAND && resultCode == Activity.RESULT_OK && data != null) {
             Logger.v("System--------------CARBRANDNAME---------->"+data.getSerializableExtra("carbrandname"));
             H5Entity h5Entity = (H5Entity)data.getSerializableExtra("carbrandname");
             Gson gson = new Gson();
             String mCarinfo = gson.toJson(h5Entity);
             Logger.v("System--------传递车型数据给h5-------->"+mCarinfo);
             mWebView.loadUrl("javascript:H5Method('" + mCarinfo + "')");
         }
    }

    /**
     * 开启图片剪切界面
     * @param imageUri uri
     */
    private void initUCrop(Uri imageUri) {
        // The crop output goes to the app cache directory as a timestamp name plus ".jpeg". The
        // crop is square (1:1) and capped at 1000 by 1000, and its result returns to
        // onActivityResult under UCrop.REQUEST_CROP.
        SimpleDateFormat timeFormatter = new SimpleDateFormat(
                "yyyyMMdd_HHmmss", Locale.CHINA);
        long time = System.currentTimeMillis();
        String imageName = timeFormatter.format(new Date(time));
        String destinationFileName = imageName + ".jpeg";
        Uri uri = Uri.fromFile(new File(this.getCacheDir(), destinationFileName));

        UCrop.Options options = new UCrop.Options();
        //设置ucrop手势
        options.setAllowedGestures(UCropActivity.SCALE, UCropActivity.ROTATE,
                UCropActivity.ALL);
        options.setToolbarColor(ActivityCompat.getColor(this, R.color.title_color));
        options.setStatusBarColor(ActivityCompat.getColor(this, R.color.title_color));
        //设置缩放系数
        options.setMaxScaleMultiplier(5.0f);
        // 设置图片动画
        options.setImageToCropBoundsAnimDuration(666);
        // 是否显示裁剪框
        options.setShowCropFrame(false);
        UCrop.of(imageUri, uri).withAspectRatio(1.0f, 1.0f).
                withMaxResultSize(1000, 1000)
                .withOptions(options)
                .start(this);
    }

    private void getImg(Bitmap bitmap) {
        Map<String, String> data = new HashMap<>();

        try {
            // Prefixes the Base64 text with a PNG data-URI header; any encoding failure is
            // silently ignored.
            data.put("img", "data:image/png;base64," + CommonUtil.getPhotoBase64(bitmap));
        } catch (Exception e) {
        }
    }

    private void getImg() {
        Map<String, String> data = new HashMap<>();

        try {

            // Base64-encodes the raw bytes of the first picked file; a null or empty mPathList, or
            // a read failure, ends in the "选择图片异常" toast.
            data.put("image", Base64Util.encode(FileUtil.readFileByBytes(mPathList.get(0))));
        } catch (Exception e) {
            CiticToast.showKevinToast(mActivity, "选择图片异常");
        }
    }

    @Override
    protected void onDestroy() {
        // Clears the WebView cache, then unregisters from EventBus, balancing the registration in
        // setRootViews.
        super.onDestroy();
        clearCache();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 清楚缓存
     */
    public void clearCache() {
        //清除网页访问留下的缓存
        if (mWebView != null) {
            // Passing true also deletes cached files on disk, not only in-memory cache.
            mWebView.clearCache(true);
        }
    }

    @Override
    public void onBackPressed() {
        try {
            // Same behaviour as the left title button; any exception is swallowed, so a failure
            // leaves the screen open.
            mImgvTitleRightFragmentOtherWeb.setVisibility(View.GONE);
            if (mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                killSelf();
            }

        } catch (Exception e) {
        }
    }

    /**
     * 显示或隐藏异常界面
     *
     * @param flag true:显示 else 隐藏
     */
    private void setUnShow(boolean flag) {
        // Hiding also stops the current load, so the refresh button's reload starts from a clean
        // state.
        if (flag) {
            mRlThree.setVisibility(View.VISIBLE);
        } else {
            mRlThree.setVisibility(View.GONE);
            mWebView.stopLoading();
        }
    }

    public void loadUrl(String url) {
        // Does nothing if called before initViews has bound the WebView.
        if (null != mWebView) {
            mWebView.loadUrl(url);
        }
    }

    @Override
    public void onNetChange(int netMobile) {
        super.onNetChange(netMobile);
        Logger.v("System---------网络类型-------->"+netMobile);
        // -1 shows the error panel, and every other value hides it, even if a page failed earlier.
        if(netMobile == -1){
            mRlThree.setVisibility(View.VISIBLE);
        }else{
            mRlThree.setVisibility(View.GONE);
        }
//        netMobile == -1 断网
    }

    /**
     * Routes external schemes to other apps and toggles the progress bar and error panel as pages
     * start, finish or fail.
     */
    private class CiticWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            try {
                // Alipay, map, phone and WeChat-pay links are handed to the system; returning true
                // stops the WebView from loading them. If no app handles one, startActivity
                // throws, the catch logs it, and the default handling runs instead.
                if (url.startsWith("alipays:") || url.startsWith("geo:")
                        || url.startsWith("tel:") ||
                        url.startsWith("weixin://wap/pay?")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            // Records the URL and shows the progress bar on every page start; when offline the
            // error panel is shown instead of calling super.
            mCurrentUrl = url;
            Logger.v("system---------mCurrentUrl666--------->" + mCurrentUrl);
            mProgressBar.setVisibility(View.VISIBLE);
            if (HttpUtil.isNetworkConnected(mActivity)) {
                super.onPageStarted(webView, url, bitmap);
            } else {
                setUnShow(true);
            }
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            // Checks the network again on finish, so a connection lost mid-load still ends with
            // the error panel.
            if (HttpUtil.isNetworkConnected(mActivity)) {
                super.onPageFinished(webView, url);
            } else {
                setUnShow(true);
            }
            Logger.v("System---------加载的url-------->" + url);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            // Only failures of the main document show the panel; errors on images, scripts and
            // other subresources are ignored.
            if (request.isForMainFrame()) {
                setUnShow(true);
            }
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            super.onReceivedError(webView, errorCode, description, failingUrl);
            // From API 23 the request-based overload above handles errors, so this older callback
            // returns early to avoid handling the same error twice.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                return;
            }
            setUnShow(true);
        }
    }

    class CiticWebChromeClient extends WebChromeClient {

        @Override
        public boolean onCreateWindow(WebView webView, boolean dialog, boolean userGesture,
                                      Message resultMsg) {
            return super.onCreateWindow(webView, dialog, userGesture, resultMsg);
        }

        @Override
        public void onCloseWindow(WebView webView) {
            super.onCloseWindow(webView);
        }

        @Override
        public void onRequestFocus(WebView webView) {
            super.onRequestFocus(webView);
        }

        @Override
        public void onProgressChanged(WebView webView, int i) {
            super.onProgressChanged(webView, i);
            // At 100 the bar becomes INVISIBLE; below 100 it is reshown only when INVISIBLE, while
            // the GONE set in initViews is cleared by onPageStarted setting it VISIBLE.
            if(i == 100){
                mProgressBar.setVisibility(View.INVISIBLE);
            }else{
                if (View.INVISIBLE == mProgressBar.getVisibility()) {
                    mProgressBar.setVisibility(View.VISIBLE);
                }
                mProgressBar.setProgress(i);
            }
            // super.onProgressChanged runs both before and after the bar update, so it is called
            // twice for each progress change.
            super.onProgressChanged(webView, i);
        }

        @Override
        public void onReceivedTitle(WebView webView, String s) {
            super.onReceivedTitle(webView, s);

            Logger.v("System-----------获取到h5的标题-------->" + s);
            // Keeps the header when the title is null, or when it equals the page URL once both
            // pass through StringUtils.getRemoveHttpUrl, so a page whose title is just its address
            // does not replace it.
            if (null == s || StringUtils.getRemoveHttpUrl(s).equals(StringUtils.getRemoveHttpUrl(webView.getUrl()))) {
                // 当标题为null或者标题为域名则不被考虑

            } else {
                mTitleCenterActivityWeb.setText(s);
                mTitle = s;
            }
        }

        @Override
        public void onReceivedIcon(WebView webView, Bitmap bitmap) {
            super.onReceivedIcon(webView, bitmap);
        }

    }

    @Override
    public boolean isUseTitle() {
        // Returns false for the base class; the title bar used here is the one bound in initViews.
        return false;
    }
}

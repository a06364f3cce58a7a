/*
 * Image picker driven by an ImgSelConfig handed over through the static sConfig by startActivity.
 * onCreate styles the screen from the config, loads image paths from MediaStore into mImages and
 * shows them in a grid whose adapter shifts positions by one when a camera cell is configured.
 * onItemClick opens the camera, picks at once in single-select through choose(), or toggles
 * mSelected within maxNum in multi-select. Camera and crop results return through
 * onActivityResult, and every exit that returns data goes through finishWith.
 */
package com.solnetro.doctor.ui.activity.upload;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.yzc.lytlibrary.utils.ImgSelConfig;
import com.solnetro.doctor.R;
import com.solnetro.doctor.utils.BitmapUtils;
import com.solnetro.doctor.utils.CiticToast;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 选择图片：按配置显示设备上的图片（可带拍照格），单选或多选（最多 maxNum 张），
 * 单选且需要裁剪时先裁剪成正方形；选中的图片路径以字符串列表 "result" 返回。
 */
public class ImgSelActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * Key of the ArrayList<String> of file paths in the result intent.
     */
    public static final String INTENT_RESULT = "result";
    /**
     * Camera request code; it must differ from UCrop.REQUEST_CROP so onActivityResult can tell the
     * two results apart.
     */
    private static final int REQUEST_CAMERA = 5;

    /**
     * 配置里有调用方的图片加载器，不能放进 Intent，启动前先存在这里
     */
    private static ImgSelConfig sConfig;

    /**
     * Taken from sConfig in onCreate, so the screen must be opened through startActivity for a
     * config to be there.
     */
    private ImgSelConfig mConfig;
    /**
     * Image paths in grid order, newest first; the camera cell is never in here.
     */
    private final List<String> mImages = new ArrayList<>();
    /**
     * Paths chosen in multi-select, in tap order, returned as they are by the confirm button.
     */
    private final ArrayList<String> mSelected = new ArrayList<>();
    private Button mBtnConfirm;
    private ImageAdapter mAdapter;
    /**
     * Content Uri of the MediaStore row made for the pending camera shot, read back in
     * onActivityResult.
     */
    private Uri mCameraUri;

    public static void startActivity(Activity activity, ImgSelConfig config, int requestCode) {
        // The config is stored before launch because the new activity reads it in its onCreate.
        sConfig = config;
        activity.startActivityForResult(new Intent(activity, ImgSelActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mConfig = sConfig;
        setContentView(R.layout.activity_img_sel);
        View titleBar = findViewById(R.id.rl_title_bar);
        ImageView back = (ImageView) findViewById(R.id.iv_back);
        TextView title = (TextView) findViewById(R.id.tv_title);
        mBtnConfirm = (Button) findViewById(R.id.btn_confirm);
        GridView grid = (GridView) findViewById(R.id.gv_images);
        // A zero colour or resource id means unset and keeps the layout's default; the status bar
        // colour needs API 21 or higher.
        if (mConfig.titleBgColor != 0) {
            titleBar.setBackgroundColor(mConfig.titleBgColor);
        }
        if (mConfig.statusBarColor != 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setStatusBarColor(mConfig.statusBarColor);
        }
        if (mConfig.backResId != 0) {
            back.setImageResource(mConfig.backResId);
        }
        title.setText(mConfig.title);
        mBtnConfirm.setBackgroundColor(mConfig.btnBgColor);
        // The confirm button only shows in multi-select, since single-select returns on the first
        // tap.
        mBtnConfirm.setVisibility(mConfig.multiSelect ? View.VISIBLE : View.GONE);
        back.setOnClickListener(this);
        mBtnConfirm.setOnClickListener(this);
        loadImages();
        // ImageAdapter reads mConfig.needCamera when it is created, so mConfig must be assigned
        // before this line.
        mAdapter = new ImageAdapter();
        grid.setAdapter(mAdapter);
        grid.setOnItemClickListener(this);
        // Sets the starting label, e.g. with maxNum 9 it reads 确定(0/9) and is disabled.
        updateConfirm();
    }

    /**
     * 读媒体库里的图片，最新的在前
     */
    private void loadImages() {
        // Only the file path column is read, newest first by DATE_ADDED.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A null cursor leaves mImages empty, so the grid shows only the camera cell, if any.
        if (cursor == null) {
            return;
        }
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows with no path, or whose file is gone or not a regular file, are skipped.
                if (path != null && new File(path).isFile()) {
                    mImages.add(path);
                }
            }
        } finally {
            cursor.close();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.btn_confirm:
                // Confirm does nothing with no selection; the button is also disabled then.
                if (!mSelected.isEmpty()) {
                    finishWith(mSelected);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With a camera cell, position 0 is the camera and image positions are shifted by one,
        // which getItem undoes.
        if (mConfig.needCamera && position == 0) {
            openCamera();
            return;
        }
        String path = (String) mAdapter.getItem(position);
        // In single-select choose() either finishes or starts a crop; the refresh lines below
        // still run.
        if (!mConfig.multiSelect) {
            choose(path);
        } else if (mSelected.contains(path)) {
            mSelected.remove(path);
        } else if (mSelected.size() >= mConfig.maxNum) {
            CiticToast.showKevinToast(this, "最多选择" + mConfig.maxNum + "张图片");
        } else {
            mSelected.add(path);
        }
        updateConfirm();
        // The whole grid is redrawn so every check box reflects mSelected.
        mAdapter.notifyDataSetChanged();
    }

    private void updateConfirm() {
        mBtnConfirm.setText("确定(" + mSelected.size() + "/" + mConfig.maxNum + ")");
        mBtnConfirm.setEnabled(!mSelected.isEmpty());
    }

    private void openCamera() {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        // A MediaStore row is inserted first so the camera app writes the photo into it through
        // EXTRA_OUTPUT; if the insert gives null the camera is not started.
        mCameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        if (mCameraUri == null) {
            CiticToast.showKevinToast(this, "无法拍照");
            return;
        }
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * 单选时（或刚拍的照片）：需要裁剪就先裁剪，否则直接返回
     */
    private void choose(String path) {
        // Cropping applies only to single-select with needCrop: a square, at most 1000 by 1000,
        // written to the cache folder, with the result arriving in onActivityResult under
        // UCrop.REQUEST_CROP.
        if (mConfig.needCrop && !mConfig.multiSelect) {
            File out = new File(getCacheDir(), "crop_" + System.currentTimeMillis() + ".jpg");
            UCrop.of(Uri.fromFile(new File(path)), Uri.fromFile(out))
                    .withAspectRatio(1, 1)
                    .withMaxResultSize(1000, 1000)
                    .start(this);
            return;
        }
        // Otherwise the current selection plus this path is returned; in single-select that is
        // just [path], and after a camera shot in multi-select with two images chosen it is three
        // paths.
        ArrayList<String> result = new ArrayList<>(mSelected);
        result.add(path);
        finishWith(result);
    }

    private void finishWith(ArrayList<String> paths) {
        setResult(RESULT_OK, new Intent().putStringArrayListExtra(INTENT_RESULT, paths));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled camera or crop leaves the picker open.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_CAMERA && mCameraUri != null) {
            File photo = BitmapUtils.getFileFromMediaUri(this, mCameraUri);
            // A missing or empty file means the camera wrote nothing, so nothing is chosen.
            if (photo != null && photo.length() > 0) {
                choose(photo.getAbsolutePath());
            }
        } else if (requestCode == UCrop.REQUEST_CROP && data != null) {
            ArrayList<String> result = new ArrayList<>();
            // The crop output's file path is returned as the only entry.
            result.add(UCrop.getOutput(data).getPath());
            finishWith(result);
        }
    }

    private class ImageAdapter extends BaseAdapter {
        /**
         * Fixed when the adapter is made, as 1 with a camera cell and 0 without.
         */
        private final int mOffset = mConfig.needCamera ? 1 : 0;

        @Override
        public int getCount() {
            return mImages.size() + mOffset;
        }

        @Override
        public Object getItem(int position) {
            // null marks the camera cell, which getView relies on.
            return position < mOffset ? null : mImages.get(position - mOffset);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_img_sel, parent, false);
            }
            ImageView image = (ImageView) convertView.findViewById(R.id.iv_image);
            TextView camera = (TextView) convertView.findViewById(R.id.tv_camera);
            CheckBox check = (CheckBox) convertView.findViewById(R.id.cb_select);
            String path = (String) getItem(position);
            // Each branch sets all three child views, so a recycled cell never keeps the camera or
            // check state of its last use.
            if (path == null) {
                image.setImageDrawable(null);
                camera.setVisibility(View.VISIBLE);
                check.setVisibility(View.GONE);
            } else {
                camera.setVisibility(View.GONE);
                // The caller's loader from the config draws the image; the check box shows only in
                // multi-select, ticked from mSelected.
                mConfig.loader.displayImage(ImgSelActivity.this, path, image);
                check.setVisibility(mConfig.multiSelect ? View.VISIBLE : View.GONE);
                check.setChecked(mSelected.contains(path));
            }
            return convertView;
        }
    }
}

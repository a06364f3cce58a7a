/*
 * Asks the server whether a newer app version exists, and if so offers, downloads and hands off a
 * new APK. checkVersionTask posts the current version, stores the parsed reply in
 * mVersionUpdateEntity and posts DOWNLOAD_UPDATE to mHandler, which shows the update dialog. The
 * dialog's confirm button calls downloadApk, which runs getFileFromServer on a worker thread and
 * passes the file to ApkUtils.installAPk, while progress and errors travel back through mHandler
 * to the progress dialog and toasts. showUpdateDialog and downloadApk read mVersionUpdateEntity,
 * so they depend on checkVersionTask having received a reply first.
 */
package com.solnetro.doctor.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.solnetro.doctor.R;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.entity.VersionEntity;
import com.solnetro.doctor.entity.VersionUpdateEntity;
import com.solnetro.doctor.ui.dialog.CommonProgressDialog;
import com.solnetro.doctor.ui.dialog.VersionUpdateDialog;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.Call;

public class VersionUpdate {
    private Activity mContext;
    private VersionUpdateEntity mVersionUpdateEntity;
    private VersionUpdateDialog mVersionUpdateDialog;
    public static final int DOWNLOAD_ERROR = 110;
    public static final int DOWNLOAD_UPDATE = 111;
    public static final int DOWNLOAD_NOUPDATE = 112;
    public static final int UPDATEDOWNLOADDIALOG = 113;
    /**
     * Created fresh on each downloadApk call; the handler's progress branch writes to it, so
     * progress messages need a download started through downloadApk.
     */
    private CommonProgressDialog mProgressDialog;

    private LinearLayout mLinearLayout;
    /**
     * 当前进度
     */
    private int curSize;
    /**
     * 全部进度
     */
    private int totalsize;
    /**
     * Built with no Looper argument, so it binds to the looper of the thread that constructs this
     * object; the network callback and the download thread post messages here so toasts, the
     * dialog and progress updates run on that thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int totalsize = 0;
            int curSize = 0;
            switch (msg.what) {
                case DOWNLOAD_ERROR:
                    Toast.makeText(mContext, "下载版本失败", Toast.LENGTH_SHORT).show();
                    break;
                case DOWNLOAD_UPDATE:
                    // 显示dialog框
                    showUpdateDialog();
                    break;
                case UPDATEDOWNLOADDIALOG:
                    // obj carries the running byte total as a boxed Integer and arg1 the
                    // connection's content length, e.g. after reads totalling 3072 bytes of a
                    // 10240-byte file the bar shows 3072 of 10240; an unknown length arrives as -1
                    // and goes to setMax unchanged.
                    curSize = (int) msg.obj;
                    totalsize = msg.arg1;
                    mProgressDialog.setMax(totalsize);
                    mProgressDialog.setProgress(curSize);
                    break;
            }
        }
    };
    private TextView mNewVersion;

    public VersionUpdate(Activity context) {
        mContext = context;
    }

    public VersionUpdate(Activity context, TextView newVersion) {
        mContext = context;
        mNewVersion = newVersion;
    }

    public VersionUpdate(Activity context, TextView newVersion, LinearLayout linearLayout) {
        mContext = context;
        mNewVersion = newVersion;
        mLinearLayout = linearLayout;
    }


    /**
     * Sends a JSON body with type "1", versionNum converted to a string and appversion to
     * NetApi.CHECK_VERSION; the call returns at once and the reply is handled in the callback,
     * while a request error is only logged.
     */
    public void checkVersionTask(int versionNum, String appversion) {
        VersionEntity mEntity = new VersionEntity();
        mEntity.setType("1");
        mEntity.setVersionNum(versionNum + "");
        mEntity.setAppversion(appversion);
        Gson gson = new Gson();
        Log.e("maodeyuan", "");
        HttpUtil.postJson(NetApi.CHECK_VERSION).content(gson.toJson(mEntity)).build()
                .execute(new StringCallback() {

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Log.e("maodeyuan", "错误");
                        e.printStackTrace();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            if (mNewVersion != null) {
                                mNewVersion.setEnabled(true);
                            }
                            Gson gson = new Gson();
                            // Kept in a field because showUpdateDialog and downloadApk read it
                            // later; any exception in parsing or in the steps below lands in the
                            // catch and shows the network-unavailable toast.
                            mVersionUpdateEntity = gson.fromJson(response, VersionUpdateEntity.class);
                            Log.e("maodeyuan", "System--------版本更新返回的数据------>" + response);
                            Message message = new Message();
                            // A reply with no data does nothing; flag 1 means a newer version
                            // exists and goes to the handler to show the dialog, while any other
                            // flag also shows the already-latest toast.
                            if (mVersionUpdateEntity.getData() != null) {
                                if (mVersionUpdateEntity.getData().getFlag() == 1) {
                                    message.what = DOWNLOAD_UPDATE;
                                    mHandler.sendMessage(message);
                                } else {
                                    message.what = DOWNLOAD_NOUPDATE;
                                    mHandler.sendMessage(message);
                                    Toast.makeText(mContext, "当前已是最新版本", Toast.LENGTH_SHORT).show();
                                }
                            }

                        } catch (Exception e) {
                            Toast.makeText(mContext, "当前网络不可用,请检查网络后重试", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Shows a non-cancelable progress dialog on the calling thread, then downloads on a new thread
     * so the blocking I/O stays off it; the dialog is dismissed after the installer call returns
     * or on an IOException.
     */
    private void downloadApk() {
        mProgressDialog = new CommonProgressDialog(mContext);
        mProgressDialog.setCancelable(false);
        mProgressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        mProgressDialog.show();
        new Thread() {
            @Override
            public void run() {
                super.run();
                try {
                    String downUrl = "";
                    if (mVersionUpdateEntity.getData() != null) {
                        if (mVersionUpdateEntity.getData().getDownUrl() != null) {
                            downUrl = mVersionUpdateEntity.getData().getDownUrl();
                        }
                        File file = getFileFromServer(mContext, downUrl, mProgressDialog);
                        ApkUtils.installAPk(mContext, file);
                        mProgressDialog.dismiss();
                    }
                } catch (IOException e) {
                    Message message = new Message();
                    message.what = DOWNLOAD_ERROR;
                    mHandler.sendMessage(message);
                    mProgressDialog.dismiss();
                    Log.e("maodeyuan", "System---------下载异常------------>" + e.getMessage());
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * 下载 包
     */
    public File getFileFromServer(Context context, final String path, final ProgressDialog pd) throws IOException {
        // Downloads only when external storage is mounted, otherwise returns null without opening
        // a connection; the body goes to update.apk in the app's external files directory,
        // replacing any earlier download, with 30-second connect and read timeouts.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            // 如果相等的话表示sdcard存在 存到应用在sd卡上的私有目录
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.connect();
            InputStream is = conn.getInputStream();
            File file = new File(context.getExternalFilesDir(null), "update.apk");
            FileOutputStream fos = new FileOutputStream(file);
            BufferedInputStream bis = new BufferedInputStream(is);
            byte[] buffer = new byte[1024];
            int len;
            int total = 0;
            // Reads up to 1024 bytes at a time until read returns -1 at end of stream, posting one
            // progress message per read with the running total and the content length.
            while ((len = bis.read(buffer)) != -1) {
                fos.write(buffer, 0, len);
                total += len;
                Message message = new Message();
                message.what = UPDATEDOWNLOADDIALOG;
                message.obj = total;
                message.arg1 = conn.getContentLength();
                mHandler.sendMessage(message);
            }
            fos.close();
            bis.close();
            is.close();
            return file;

        } else {
            return null;
        }
    }

    /**
     * Uses the reply's app version as the dialog content and its description, or an empty string
     * when absent, as the second text; the dialog can't be closed by touching outside, and its
     * click listener starts the download before dismissing itself.
     */
    private void showUpdateDialog() {
        if (mVersionUpdateEntity.getData() != null) {
            String content = null;
            String otherContent = null;
            if (mVersionUpdateEntity.getData().getAppVersion() != null) {
                content = mVersionUpdateEntity.getData().getAppVersion();
            }
            if (mVersionUpdateEntity.getData().getDescription() != null) {
                otherContent = mVersionUpdateEntity.getData().getDescription();
            } else {
                otherContent = "";
            }
            mVersionUpdateDialog = new VersionUpdateDialog(mContext, R.style.customDialog, content, otherContent, true);
            mVersionUpdateDialog.setCanceledOnTouchOutside(false);
            mVersionUpdateDialog.setLisjOnclickLisetner(new VersionUpdateDialog.LisjOnclickLisetner() {
                @Override
                public void onClick(View view) {
                    downloadApk();
                    mVersionUpdateDialog.dismiss();
                }
            });
            mVersionUpdateDialog.show();
        }
    }

    public static void openBrowser(Context context, String url) {
        Intent mIntent = new Intent();
        mIntent.setAction(Intent.ACTION_VIEW);
        mIntent.setData(Uri.parse(url));
        // Launches a chooser only when some activity can handle the view intent, since starting
        // one with no handler throws ActivityNotFoundException; otherwise a toast asks the user to
        // install a browser.
        if (mIntent.resolveActivity(context.getPackageManager()) != null) {
            mIntent.resolveActivity(context.getPackageManager());
            context.startActivity(Intent.createChooser(mIntent, "请选择浏览器"));
        } else {
            Toast.makeText(context.getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
        }
    }
}

/*
 * Uploads a list of local images to an OSS bucket one at a time and announces the resulting URLs
 * over EventBus. requestAliyunSTS fetches temporary STS credentials and stores them in fields,
 * then passes the path list to uploadFiles. ossUpload compresses the first item, uploads it, and
 * on success removes it and calls itself again, so each upload starts only after the previous one
 * finishes. mPics collects every uploaded URL and headImg keeps the last one. When the list is
 * empty, the event chosen by channel is posted, while a failed upload stops the chain without
 * posting any event.
 */
package com.solnetro.doctor.ui.activity.upload;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.example.yzc.lytlibrary.logger.Logger;
import com.example.yzc.lytlibrary.utils.LogUtil;
import com.google.gson.Gson;
import com.solnetro.doctor.R;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.entity.STSTokenEntity;
import com.solnetro.doctor.utils.BitmapUtils;
import com.solnetro.doctor.utils.CiticToast;
import com.solnetro.doctor.utils.EventUtil;
import com.solnetro.doctor.utils.HttpUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

public class OssUpload {

    /**
     * Used for toasts and for building the OSS client.
     */
    private Context mActivity;
    /**
     * These three credential fields are filled only by a successful STS response, and ossUpload
     * reads them to build its credential provider, so requestAliyunSTS must complete before any
     * upload.
     */
    private String mAccessKeyId;
    private String mAccessKeySecret;
    private String mSecurityToken;
    /**
     * This same list is handed to uploadFiles after the credentials arrive, and ossUpload removes
     * items from it as it goes, so a full run leaves it empty.
     */
    private List<String> mPathList;
    private OSSClient oss;
    /**
     * Accumulates URLs across every run of this instance and is never cleared here, so a second
     * run posts the earlier URLs too.
     */
    private List<String> mPics = new ArrayList<>();
    /**
     * Holds only the URL of the most recent successful upload, which is what the head channel
     * posts.
     */
    private String headImg;
    /**
     * Selects the event posted at the end: web, head or advice; any other value posts nothing.
     */
    private String channel;

    public String getChannel() {
        return channel;
    }
    public void setChannel(String channel) {
        this.channel = channel;
    }

    public OssUpload(Context mActivity, List<String> mPathList, String channel) {
        this.mActivity = mActivity;
        this.mPathList = mPathList;
        this.channel = channel;
    }

    /**
     * A network error shows a toast and nothing is uploaded.
     */
    public void requestAliyunSTS() {
        HttpUtil.get(NetApi.STS_TOKEN).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                CiticToast.showKevinToast(mActivity, "网络不给力,请检查网络设置!");
            }

            @Override
            public void onResponse(String response, int id) {
                try {
                    STSTokenEntity entity = new Gson().fromJson(response, STSTokenEntity.class);
                    if (entity == null) {
                        Toast.makeText(mActivity, R.string.point, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Only a status code ending in 200 stores the credentials and starts
                    // uploading; any other code ends without a message, and an exception while
                    // parsing or starting the upload falls to the catch toast.
                    if (entity.getStatusCode().endsWith("200")) {
                        Logger.v("System-----------mAccessKeyId---------->" + entity.getAccessKeyId());
                        mAccessKeyId = entity.getAccessKeyId();
                        mAccessKeySecret = entity.getAccessKeySecret();
                        mSecurityToken = entity.getSecurityToken();
                        Logger.v("System----------mPathList----------->" + mPathList.size());
                        Logger.v("System----------mPathList----------->" + mPathList.toString());
                        uploadFiles(mPathList);
                    }
                } catch (Exception e) {
                    CiticToast.showKevinToast(mActivity, "服务器异常，请稍后重试！");
                }
            }
        });
    }


    /**
     * A null or empty list returns at once, so listeners receive no event for an empty selection.
     */
    public void uploadFiles(List<String> resultList) {
        if (resultList == null || resultList.size() == 0) {
            return;
        }
        ossUpload(resultList);
    }

    /**
     * 上传Oss
     */
    private void ossUpload(final List<String> resultList) {
        // Base case of the recursion: every item has been consumed, so the collected result is
        // posted.
        if (resultList.size() <= 0) {
            if (channel.equals("web")) {
                Logger.v("System---------全部上传完的集合------->" + mPics.toString());
                EventBus.getDefault().post(new EventUtil("pics", mPics));
            } else if (channel.equals("head")) {
                EventBus.getDefault().post(new EventUtil("headpics", headImg));
            } else if (channel.equals("advice")) {
                EventBus.getDefault().post(new EventUtil("advicepics", mPics));
            }
            resultList.clear();
            return;
        }
        final String itemPath = resultList.get(0);
        // An empty path is dropped and the next item is tried straight away.
        if (TextUtils.isEmpty(itemPath)) {
            resultList.remove(0);
            ossUpload(resultList);
            return;
        }
        // The compressed file's path, not the original one, is what gets checked and uploaded.
        String resultUrl = BitmapUtils.compressImage(itemPath);
        LogUtil.v("System---------resultUrl----------->" + resultUrl);
        File itemFile = new File(resultUrl);
        // A missing compressed file is skipped like an empty path and adds no URL to mPics.
        if (!itemFile.exists()) {
            resultList.remove(0);
            ossUpload(resultList);
            return;
        }
        // name keeps the extension with its dot, e.g. a.jpg gives .jpg; it stays empty when the
        // path is not a regular file.
        String name = "";
        if (itemFile.isFile()) {
            name = itemFile.getName();
            // 获取后缀
            name = name.substring(name.lastIndexOf("."));
        }
        // The key is the prefix, the current millisecond count and the extension, e.g. 123 with
        // .jpg gives alioss_123.jpg.
        final String objectKey = "alioss_" + System.currentTimeMillis() + name;
        Logger.v("System-----------objectKey---------->" + objectKey);
        Logger.v("System-----------文件大小---------->" + itemFile.length());
        // The bucket name must match the host prefix of the URLs built in onSuccess.
        PutObjectRequest put = new PutObjectRequest("dh-images", objectKey, resultUrl);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
            }
        });
        // A new client is built for every item from the stored STS fields.
        OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(mAccessKeyId, mAccessKeySecret, mSecurityToken);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时，15秒
        conf.setSocketTimeout(15 * 1000); // socket超时，15秒
        conf.setMaxConcurrentRequest(10); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        // A local stand-in server (stubs/standin) receives the uploads, as their proxy, when netapi.base is set.
        String standIn = System.getProperty("netapi.base");
        // When the property is set, its host and port become the client's proxy; a URI without a
        // port gives -1.
        if (standIn != null) { Uri uri = Uri.parse(standIn); conf.setProxyHost(uri.getHost()); conf.setProxyPort(uri.getPort()); }
        oss = new OSSClient(mActivity, "oss-cn-beijing.aliyuncs.com", credentialProvider, conf);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // Adding the URL here and then recursing keeps mPics in upload order.
                mPics.add("http://dh-images.oss-cn-beijing.aliyuncs.com/" + objectKey);
                headImg = "http://dh-images.oss-cn-beijing.aliyuncs.com/" + objectKey;
                Logger.v("System--------上传成功返回-------->" + "http://dh-images.oss-cn-beijing.aliyuncs.com/" + objectKey);
                // Removing the first item before recursing is what moves the chain forward;
                // without it the same file would upload again and again.
                resultList.remove(0);
                ossUpload(resultList);
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // The failed item stays in the list and ossUpload is not called again, so no
                // completion event is posted.
                Logger.v("System--------------->getMessage-----" + "上传错误");
                // 请求异常
                if (clientException != null) {
                    Logger.v("System--------------->getMessage-----" + clientException.getMessage());
                    // 本地异常如网络异常等
                    clientException.printStackTrace();
                }
                if (serviceException != null) {
                    Logger.v("System--------------->ErrorCode-----" + serviceException.getErrorCode());
                    Logger.v("System--------------->RequestId-----" + serviceException.getRequestId());
                    Logger.v("System--------------->HostId------" + serviceException.getHostId());
                    Logger.v("System--------------->RawMessage-----" + serviceException.getRawMessage());
                }
                // The callback runs off the main thread: the message is shown on it.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        CiticToast.showKevinToast(mActivity, "图片上传失败,请稍后重试!");
                    }
                });
            }
        });
    }

}

/*
 * Shows a doctor's code screen. On start it posts to NetApi.DOCTOR_CODE, and a response with code
 * "0" fills the avatar, name, title and department, hospital and code image. The same response
 * stores the entity, the code image URL and the doctor id in fields. Those fields gate both
 * buttons: saving downloads the code image through OkHttpUtils and writes it to the gallery, while
 * sharing builds a ShareEntity from the stored doctor data and opens the ShareControl bottom
 * dialog. Until the request succeeds, both buttons do nothing.
 */
package com.solnetro.doctor.ui.activity.user;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.yzc.lytlibrary.logger.Logger;
import com.example.yzc.lytlibrary.net.JsonGenericsSerializator;
import com.example.yzc.lytlibrary.net.NetCallBack;
import com.solnetro.doctor.R;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.control.ShareControl;
import com.solnetro.doctor.entity.DoctorCodeEntity;
import com.solnetro.doctor.entity.ShareEntity;
import com.solnetro.doctor.share.SocialApi;
import com.solnetro.doctor.utils.CiticToast;
import com.solnetro.doctor.utils.HttpUtil;
import com.solnetro.doctor.utils.ImgUtils;
import com.solnetro.doctor.utils.StringEmptyUtil;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.BitmapCallback;

import de.hdodenhof.circleimageview.CircleImageView;

import okhttp3.Call;

public class DoctorCodeActivity extends SolneTroBaseActivity implements View.OnClickListener {

    private RelativeLayout mRl;
    private CircleImageView mImgv;
    private TextView mTvName;
    private TextView mTvLevel;
    private TextView mTvHospital;
    private ImageView mImgvCode;
    private TextView mTvSave;
    private TextView mTvShare;
    /**
     * Set only when the doctor-info response has code "0"; share() returns early while it is null.
     */
    private DoctorCodeEntity  mDoctorCodeEntity;
    /**
     * Code image URL from the same successful response; saveImage() returns early while it is
     * null, and it is the address that gets downloaded.
     */
    private String mCodeImg;
    private SocialApi mSocialApi;
    /**
     * Doctor id from the same success branch that sets mDoctorCodeEntity, so share() reaches its
     * empty-string comparison only after this has been assigned.
     */
    private String doctorId;
    private String urlShared;

    @Override
    protected int setRootViews() {
        return R.layout.activity_doctor_code;
    }

    @Override
    protected void initViews() {
        mRl = (RelativeLayout) findViewById(R.id.rl);
        mImgv = (CircleImageView) findViewById(R.id.imgv);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvLevel = (TextView) findViewById(R.id.tv_level);
        mTvHospital = (TextView) findViewById(R.id.tv_hospital);
        mImgvCode = (ImageView) findViewById(R.id.imgv_code);
        mTvSave = (TextView) findViewById(R.id.tv_save);
        mTvShare = (TextView) findViewById(R.id.tv_share);
        mTvSave.setOnClickListener(this);
        mTvShare.setOnClickListener(this);
    }

    @Override
    protected void initDatas() {
        setTitleCenter("我的医生码");
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                killSelf();
            }
        });
        // Kept for onActivityResult, which forwards every activity result to it.
        mSocialApi = SocialApi.get(mActivity);
        // The only network load; the save and share buttons stay inert until its success branch
        // fills the fields.
        requestGetDoctorInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_save:
                saveImage();
                break;
            case R.id.tv_share:
                share();
                break;
        }
    }

    /**
     * 分享
     */
    private void share() {
        ShareEntity info = new ShareEntity();
        // Covers both a request still pending and a failed one, since the entity is stored only on
        // success.
        if(mDoctorCodeEntity == null){
            return;
        }
        // A blank doctor title blocks sharing with a toast, because the title is used as the share
        // title.
        if(StringEmptyUtil.isEmpty(mDoctorCodeEntity.getData().getDoctor().getTitle())){
            CiticToast.showKevinToast(mActivity,"分享标题不能为空哦");
            return;
        }else {
            info.setTitle(mDoctorCodeEntity.getData().getDoctor().getTitle());
        }
        // An empty doctor id falls back to sharing the code image URL itself; otherwise the link
        // comes from the fixed template below.
        if(doctorId.equals("")){
            info.setUrl(mDoctorCodeEntity.getData().getCode());
        }else {
            urlShared = "https://wechat.app.example/officialaccount/#/specialAgreement/{00000000000000000000000000000000}?merchantId=YOUR_MERCHANT_ID"
                    .replace("doctorId",doctorId);
            info.setUrl(urlShared);
        }
        // The description is the doctor's name and the thumbnail is the avatar URL, the same one
        // loaded into mImgv.
        info.setDescription(mDoctorCodeEntity.getData().getDoctor().getName());
        info.setImgUrl(mDoctorCodeEntity.getData().getDoctor().getHeadIngUrl());
        // The info is handed to the ShareControl singleton first, then its bottom dialog is
        // opened.
        ShareControl.getInstance().setShare(mActivity, info);
        ShareControl.getInstance().showBottomShareDialog();
    }

    /**
     * Downloads the image at mCodeImg as a bitmap and writes it to the gallery. Both callbacks
     * hide the loading view. Like sharing, it does nothing until the doctor info has loaded.
     */
    private void saveImage() {
        if (mCodeImg == null) {
            return;
        }
        showLoading();
        Logger.v("System-------mCodeImg--------->"+mCodeImg);
        OkHttpUtils
                .get()
                .url(mCodeImg)
                .build()
                .execute(new BitmapCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        hideLoading();
                        Toast.makeText(mActivity,R.string.point,Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(Bitmap response, int id) {
                        // The try also covers the gallery write; any exception there shows the
                        // generic R.string.point toast instead of escaping the callback.
                        try {
                            hideLoading();
                            Logger.v("system-------response------->"+response);
                            // saveImageToGallery reports success as a boolean, which picks between
                            // the two toasts.
                            if (ImgUtils.saveImageToGallery(mActivity,response)){
                                Toast.makeText(mActivity,"保存图片成功",Toast.LENGTH_SHORT).show();
                            }else {
                                Toast.makeText(mActivity,"保存图片失败，请稍后重试",Toast.LENGTH_SHORT).show();
                            }
                        }catch (Exception e){
                            Toast.makeText(mActivity,R.string.point,Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    private void requestGetDoctorInfo() {
        // Loading is shown here and hidden in both callbacks.
        showLoading();
        HttpUtil.post(NetApi.DOCTOR_CODE).build().execute(new NetCallBack<DoctorCodeEntity>(new JsonGenericsSerializator()) {
            @Override
            public void onError(Call call, Exception e, int id) {
                e.printStackTrace();
                hideLoading();
                CiticToast.showKevinToast(mActivity,"网络不给力,请检查网络设置!");
            }

            @Override
            public void onResponse(DoctorCodeEntity response, int id) {
                Logger.v("system------doctorcode------>"+response);
                try {
                    hideLoading();
                    // Only code "0" counts as success; any other code leaves every field null and
                    // shows the server message.
                    if(response.getCode().equals("0")){
                        mDoctorCodeEntity = response;
                        // The same code URL is both cached for saving and loaded into mImgvCode by
                        // Glide.
                        mCodeImg = response.getData().getCode();
                        Glide.with(mActivity)
                                .load(response.getData().getCode())
                                .into(mImgvCode);
                        // A failed avatar load falls back to the ic_doctor mipmap.
                        Glide.with(mActivity)
                                .load(response.getData().getDoctor().getHeadIngUrl())
                                .error(R.mipmap.ic_doctor)
                                .into(mImgv);
                        mTvName.setText(response.getData().getDoctor().getName());
                        // Joins title and department with a bar; for example, title A and
                        // department B show as "A|B".
                        mTvLevel.setText(response.getData().getDoctor().getTitle()+"|"+response.getData().getDoctor().getDepartmentName());
                        mTvHospital.setText(response.getData().getDoctor().getHospitalId());
                        doctorId = response.getData().getDoctor().getId();
                    }else {
                        CiticToast.showKevinToast(mActivity,response.getMessage().toString());
                    }
                }catch (Exception e){
                    CiticToast.showKevinToast(mActivity,response.getMessage().toString());
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the SocialApi after the base class has handled it.
        mSocialApi.onActivityResult(requestCode, resultCode, data);
    }
}

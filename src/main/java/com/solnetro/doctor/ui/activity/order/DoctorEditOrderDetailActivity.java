/*
 * Shows one order's patient details to a doctor and lets the doctor contact the patient, pick two
 * kinds of tags and send written diagnostic advice. initDatas starts requestOrderDetail, whose
 * response fills the views and is kept in the data field. That field is shared state: its order
 * status and business status decide whether the tag pickers, the advice box and the send action
 * are allowed. The two tag pickers return through onActivityResult with request codes 1 and 2 and
 * write their names into mTvLy and mTvOrderNo. requestSendAdvice reads those two views and the
 * advice box. requestConfirm, on success, sets the two statuses in data to the editable pair so
 * the other actions unlock without a reload.
 */
package com.solnetro.doctor.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yzc.lytlibrary.logger.Logger;
import com.google.gson.Gson;
import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.adapter.DoctotHorPicAdapter;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.entity.OrderDetailEntity;
import com.solnetro.doctor.entity.StateEntity;
import com.solnetro.doctor.entity.UploadDoctorEntity;
import com.solnetro.doctor.ui.activity.search.SecondTagSearchActivity;
import com.solnetro.doctor.ui.activity.search.TagSearchActivity;
import com.solnetro.doctor.ui.activity.user.LoginActivity;
import com.solnetro.doctor.utils.AppUtil;
import com.solnetro.doctor.utils.CiticToast;
import com.solnetro.doctor.utils.EdtUtil;
import com.solnetro.doctor.utils.EventUtil;
import com.solnetro.doctor.utils.HttpUtil;
import com.solnetro.doctor.utils.StringEmptyUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;

/**
 * 医生侧订单详情
 */
public class DoctorEditOrderDetailActivity extends SolneTroBaseActivity implements View.OnClickListener {

    private ImageView mImgvPic;
    private TextView mTvPatientName;
    private TextView mTvPatientSex;
    private ImageView mImgvSix;
    private TextView mTvLabel;
    private TextView mTvTime;
    private TextView mTvPatientAge;
    private TextView mTvOrder;
    private TextView mTvOrderNum;
    private TextView mTvPatientTime;
    private TextView mTvPatientDescrip;
    private TextView mTvZdLabel;
    private TextView mTvOrderNo;
    private TextView mTvLy;
    /**
     * Declared as a plain View because only its visibility is changed.
     */
    private View mImgvSev;
    private TextView mTvAdviceLabel;
    /**
     * mRimg is the image section container; it is made visible only when the order has images.
     */
    private RelativeLayout mRl,mRimg;
    private EditText mEdtContentActivityAdviceBack;
    private TextView mTvActivityAdviceBack;
    private TextView mTvContactPatient;
    private TextView mTvSendAdvice;
    private ImageView mImgvAddTagZy,mImgvAddTagCy;
    /**
     * Tag ids from the request code 1 result, filled in onActivityResult alongside the names shown
     * in mTvLy.
     */
    private ArrayList<String> mTagId;
    /**
     * Tag ids from the request code 2 result, filled alongside the names shown in mTvOrderNo.
     */
    private List<String> mSecondTagId;
    private String mTagid;
    /**
     * Stays null until a detail response arrives with code "0". While it is null, the status
     * checks in onClick and sendAdvice let actions through, but requestConfirm refuses.
     * requestConfirm also changes its two statuses after a successful contact.
     */
    private OrderDetailEntity.DataBean data;
   private RecyclerView mItemHlv;
    private DoctotHorPicAdapter mDoctotHorPicAdapter;
    private TextView mTvPic;
    private View mImgvImgs;
    private View mTime;
    private TextView mTimeCallBack;
    private CheckBox mTimeCb;
    private TextView mTvOrderTime;
    /**
     * Starts as "" and is then replaced by the UMENG_DATA_MSG extra, which is null when the
     * activity was opened by the one-argument start. An empty value closes this screen on back;
     * any other value goes to MainActivity.
     */
    private String mUmengData = "";


    /**
     * Binds every view field. initDatas uses mItemHlv, so this binding must happen first. Only the
     * send button, the contact button and the two add-tag icons get this activity as their click
     * listener; the other views only display data.
     */
    @Override
    protected void initViews() {


        mImgvPic = (ImageView) findViewById(R.id.imgv_pic);
        mTvPatientName = (TextView) findViewById(R.id.tv_patient_name);
        mTvPatientSex = (TextView) findViewById(R.id.tv_patient_sex);
        mImgvSix = (ImageView) findViewById(R.id.imgv_six);
        mTvLabel = (TextView) findViewById(R.id.tv_label);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvPatientAge = (TextView) findViewById(R.id.tv_patient_age);
        mTvOrder = (TextView) findViewById(R.id.tv_order);
        mTvOrderNum = (TextView) findViewById(R.id.tv_order_num);
        mTvPatientTime = (TextView) findViewById(R.id.tv_patient_time);
        mTvPatientDescrip = (TextView) findViewById(R.id.tv_patient_descrip);
        mTvZdLabel = (TextView) findViewById(R.id.tv_zd_label);

        mTvOrderNo = (TextView) findViewById(R.id.tv_order_no);
        mImgvAddTagZy = (ImageView) findViewById(R.id.imgv_add_tag_zy);
        mTvLy = (TextView) findViewById(R.id.tv_ly);
        mImgvAddTagCy = (ImageView) findViewById(R.id.imgv_add_tag_cy);
        mImgvSev = findViewById(R.id.imgv_sev);
        mTvAdviceLabel = (TextView) findViewById(R.id.tv_advice_label);
        mRl = (RelativeLayout) findViewById(R.id.rl);
        mEdtContentActivityAdviceBack = (EditText) findViewById(R.id.edt_content_activity_advice_back);
        mRimg = (RelativeLayout) findViewById(R.id.rl_img);
        mTvActivityAdviceBack = (TextView) findViewById(R.id.tv_activity_advice_back);
        mTvContactPatient = (TextView) findViewById(R.id.tv_contact_patient);
        mTvSendAdvice = (TextView) findViewById(R.id.tv_send_advice);
        mImgvImgs = findViewById(R.id.imgv_imgs);
        mTvPic = (TextView) findViewById(R.id.tv_pic);
        mItemHlv = (RecyclerView) findViewById(R.id.item_hlv);
        mTime = findViewById(R.id.imgv_time);
        mTimeCallBack = (TextView) findViewById(R.id.tv_time_call_back);

        mTimeCb = (CheckBox) findViewById(R.id.tv_time_cb);
        mTvOrderTime =(TextView) findViewById(R.id.tv_order_time);
        mTvSendAdvice.setOnClickListener(this);
        mTvContactPatient.setOnClickListener(this);
        mImgvAddTagCy.setOnClickListener(this);
        mImgvAddTagZy.setOnClickListener(this);
    }




    @Override
    protected void initDatas() {
        setTitleCenter("患者详情");
        // The title bar's left button follows the same rule as onBackPressed. It reads mUmengData
        // when clicked, so assigning the field after this listener is registered still works.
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

        mUmengData = getIntent().getStringExtra("UMENG_DATA_MSG");

        // With nested scrolling off, the picture grid does not take scroll gestures for itself, so
        // the enclosing page scrolls as one.
        mItemHlv.setNestedScrollingEnabled(false);
        // Four columns, so for example six images take two rows of four and two.
        mItemHlv.setLayoutManager(new GridLayoutManager(mActivity, 4));
        // The adapter starts with no list. requestOrderDetail gives it data only when the order
        // has at least one image.
        mDoctotHorPicAdapter = new DoctotHorPicAdapter(mActivity, null);
        mItemHlv.setAdapter(mDoctotHorPicAdapter);

        // The request uses the orderId extra, so a caller must open this screen through one of the
        // start methods or supply that extra.
        requestOrderDetail();
    }

    @Override
    public void onClick(View v) {

        // A click on any other view falls through the switch and does nothing.
        switch (v.getId()) {
            case R.id.tv_send_advice:
                sendAdvice();
                break;
            case R.id.tv_contact_patient:
                requestConfirm();
                break;
            case R.id.imgv_add_tag_cy:
                if (data != null) {
                    // Lets the tag picker open only for order status "2" with business status "3".
                    // Any other pair shows a toast asking the doctor to phone the patient first.
                    // When data is still null, the check is skipped.
                    if ((!data.getOrderStatus().equals("2")) || (!data.getBusinessStatus().equals("3"))) {
                        CiticToast.showKevinToast(mActivity, "请您与患者电话沟通");

                        return;
                    }
                }
                // Request code 1 is routed in onActivityResult, and its names end up in mTvLy.
                Intent tagIntent = new Intent(mActivity, TagSearchActivity.class);
                Bundle tagBundle = new Bundle();
                tagIntent.putExtra("datas", tagBundle);
                tagBundle.putString("select_data", "1");
                startActivityForResult(tagIntent, 1);
                break;
            case R.id.imgv_add_tag_zy:
                if (data != null) {
                    if ((!data.getOrderStatus().equals("2")) || (!data.getBusinessStatus().equals("3"))) {
                        CiticToast.showKevinToast(mActivity, "请您与患者电话沟通");

                        return;
                    }
                }
                // Request code 2 is routed in onActivityResult, and its names end up in
                // mTvOrderNo.
                Intent secondTagIntent = new Intent(mActivity, SecondTagSearchActivity.class);
                Bundle secondTagBundle = new Bundle();
                secondTagIntent.putExtra("datas", secondTagBundle);
                secondTagBundle.putString("select_data", "2");
                startActivityForResult(secondTagIntent, 2);
                break;
        }
    }

    /**
     * Here the data parameter is the result Intent and hides the order field of the same name.
     * resultCode is not checked, so any non-null result Intent updates the tags.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.v("System---------requestCode-------->" + requestCode);
        if (requestCode == 1) {
            if (data != null) {
                List<String> tagNames = data.getStringArrayListExtra("tagNames");
                mTagId = data.getStringArrayListExtra("tagIds");
                // Names are joined with no separator, so ["A", "B"] is shown as "AB". A later pick
                // replaces the previous text rather than adding to it.
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < tagNames.size(); i++) {
                    buffer.append(tagNames.get(i));
                }
                // This text is what requestSendAdvice sends as secondTags.
                mTvLy.setText(buffer.toString());
            }
        }
        if (requestCode == 2) {
            if (data != null) {
                List<String> mSecondTagName = data.getStringArrayListExtra("secondTagNames");
                mSecondTagId = data.getStringArrayListExtra("secondTagIds");
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < mSecondTagName.size(); i++) {
                    buffer.append(mSecondTagName.get(i));
                }
                // This text is sent as tags, and sendAdvice requires it to be non-empty.
                mTvOrderNo.setText(buffer.toString());
            }

        }

    }

    /**
     * 发送诊断建议
     */
    private void sendAdvice() {
        // Checks run in this order: the status gate, then the advice length, then the presence of
        // the main tag. The first check that fails shows its toast and no request is sent.
        if (data != null) {
            if ((!data.getOrderStatus().equals("2")) || (!data.getBusinessStatus().equals("3"))) {
                CiticToast.showKevinToast(mActivity, "请您与患者电话沟通");

                return;
            }
        }

        // Length is counted after trimming. An advice of 19 characters plus surrounding spaces is
        // rejected; one of 20 passes on to the next checks.
        if (mEdtContentActivityAdviceBack.getText().toString().trim().length() < 20) {
            CiticToast.showKevinToast(DoctorEditOrderDetailActivity.this, "描述内容不能少于20字");

        } else {
            if (EdtUtil.isEdtEmpty(mEdtContentActivityAdviceBack)) {
                CiticToast.showKevinToast(mActivity, "请填写诊断建议");
                return;
            }
            // mTvOrderNo may hold text from the loaded order or from a request code 2 pick. Either
            // source satisfies this check.
            if (StringEmptyUtil.isEmpty(mTvOrderNo.getText().toString())) {
                CiticToast.showKevinToast(mActivity, "请添加主要标签");
                return;
            }
            requestSendAdvice();
        }

    }


    /**
     * 获取订单详情
     */
    private void requestOrderDetail() {
        // Each callback path calls hideLoading: onError directly, and onResponse as the first step
        // of its try block.
        showLoading();
        UploadDoctorEntity entity = new UploadDoctorEntity();
        // The order id comes from the launching intent, not from data, because data does not exist
        // yet at this point.
        entity.setOrderId(getIntent().getStringExtra("orderId"));
        HttpUtil.postJson(NetApi.ORDER_DETAIL).content(new Gson().toJson(entity)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {

                Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {

                Logger.v("System------患者详情--->" + response);
                try {
                    // Called before parsing, so the loading indicator is cleared even when parsing
                    // or a later step throws into the catch.
                    hideLoading();
                    OrderDetailEntity detailentity = new Gson().fromJson(response, OrderDetailEntity.class);
                    // If isSuccess is false, nothing is filled in and no toast is shown, so the
                    // screen keeps its layout defaults.
                    if (detailentity.isSuccess()) {
                        if (detailentity.getCode().equals("0")) {

                            // Stored before the views are filled, so later clicks see the same
                            // status values that the enable logic below used.
                            data = detailentity.getData();
                            mTvPatientName.setText(data.getPatientName());
                            mTvPatientAge.setText(data.getPatientAge());
                            // "0" shows the female label; every other value, including unexpected
                            // ones, shows the male label.
                            if (data.getPatientSex().equals("0")) {
                                mTvPatientSex.setText("女");
                            } else {
                                mTvPatientSex.setText("男");
                            }
                            mTvTime.setText(data.getOrderTime());
                            if (StringEmptyUtil.isEmpty(data.getDescribe())) {
                                mTvPatientDescrip.setText("暂无数据");
                            } else {
                                mTvPatientDescrip.setText(data.getDescribe());
                            }

                            // Tags, second tags and advice overwrite the views only when
                            // non-empty, so empty server values leave the layout's text in place.
                            if (!StringEmptyUtil.isEmpty(data.getTags()))
                                mTvOrderNo.setText(data.getTags());
                            if (!StringEmptyUtil.isEmpty(data.getSecondTags()))
                                mTvLy.setText(data.getSecondTags());
                            if (!StringEmptyUtil.isEmpty(data.getAdvice()))
                                mEdtContentActivityAdviceBack.setText(data.getAdvice());



                            // 只有订单状态为2且业务状态为3时才允许编辑标签和建议
                            if ((data.getOrderStatus().equals("2")) && (data.getBusinessStatus().equals("3"))) {
                                mImgvAddTagCy.setEnabled(true);
                                mImgvAddTagZy.setEnabled(true);
                                // Focus is turned on or off rather than disabling the EditText, so
                                // saved advice stays readable while it can't be edited.
                                mEdtContentActivityAdviceBack.setFocusable(true);
                                mEdtContentActivityAdviceBack.setFocusableInTouchMode(true);
                            } else {
                                mEdtContentActivityAdviceBack.setFocusable(false);
                                mEdtContentActivityAdviceBack.setFocusableInTouchMode(false);
                                mImgvAddTagCy.setEnabled(false);
                                mImgvAddTagZy.setEnabled(false);

                            }

                            // For order types "1" and "2", the send button is hidden once the
                            // order status is "3" or "4". Any other order type shows both the send
                            // and the contact buttons. Contact visibility is set only in that else
                            // branch.
                            if ((data.getOrderType().equals("1") || (data.getOrderType().equals("2")))) {
                                if ((data.getOrderStatus().equals("3") || (data.getOrderStatus().equals("4")))) {
                                    mTvSendAdvice.setVisibility(View.GONE);
                                } else {
                                    mTvSendAdvice.setVisibility(View.VISIBLE);
                                }
                            } else {
                                mTvSendAdvice.setVisibility(View.VISIBLE);
                                mTvContactPatient.setVisibility(View.VISIBLE);
                            }
                            // Only type "2" shows the booking block. The checkbox is forced on
                            // with the selected background and shows start and end joined by "~",
                            // for example "09:00~10:00".
                            if ((data.getOrderType().equals("2"))){
                                mTime.setVisibility(View.VISIBLE);
                                mTimeCallBack.setVisibility(View.VISIBLE);
                                mTimeCb.setVisibility(View.VISIBLE);
                                mTvOrderTime.setVisibility(View.VISIBLE);
                                mTimeCb.setChecked(true);
                                mTimeCb.setText(data.getStartTime()+"~"+data.getEndTime());
                                mTimeCb.setBackgroundResource(R.mipmap.ic_time_selected);
                                if (data.getBookingDate()!= null && !data.getBookingDate().isEmpty()){
                                    // Keeps only the first ten characters of the booking date. A
                                    // null or empty date clears the field instead.
                                    String mtime = data.getBookingDate().substring(0, 10);
                                    mTvOrderTime.setText(mtime);
                                }else{
                                    mTvOrderTime.setText("");
                                }

                            } else {
                                mTime.setVisibility(View.GONE);
                                mTimeCallBack.setVisibility(View.GONE);
                                mTimeCb.setVisibility(View.GONE);
                                mTvOrderTime.setVisibility(View.GONE);

                            }
                            // With at least one image, the whole image section is shown and the
                            // adapter gets the list. With none, only the label and its icon are
                            // hidden, and the container and grid keep their layout visibility.
                            if ((data.getImgs() != null) && (data.getImgs().size() > 0)) {
                                mRimg.setVisibility(View.VISIBLE);
                                mTvPic.setVisibility(View.VISIBLE);
                                mImgvImgs.setVisibility(View.VISIBLE);
                                mItemHlv.setVisibility(View.VISIBLE);
                                mDoctotHorPicAdapter.setData(data.getImgs());
                            } else {
                                mTvPic.setVisibility(View.GONE);
                                mImgvImgs.setVisibility(View.GONE);
                            }

                        } else if (detailentity.getCode().equals("-1")) {
                            String msg = detailentity.getMessage().toString();
                            Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                            if (msg.equals("您已在其他设备登录，请退出重新登录")) {
                                goToActivity(LoginActivity.class);
                            }
                            EventBus.getDefault().post(new EventUtil("close_main"));
                        } else {
                            Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * 发送建议
     */

    private void requestSendAdvice() {
        // Sends the order id from the intent, the advice text and the current text of the two tag
        // views. The tag ids from the pickers are not included.
        showLoading();
        UploadDoctorEntity entity = new UploadDoctorEntity();
        entity.setOrderId(getIntent().getStringExtra("orderId"));
        entity.setAdvice(EdtUtil.getEdtText(mEdtContentActivityAdviceBack));
        entity.setTags(mTvOrderNo.getText().toString());
        entity.setSecondTags(mTvLy.getText().toString());
        HttpUtil.postJson(NetApi.SEND_ADVICE).content(new Gson().toJson(entity)).build()

                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.v("System------发送诊断建议--->" + response);
                        try {
                            hideLoading();
                            // Unlike the detail response, isSuccess is not checked here; only the
                            // code decides the outcome.
                            StateEntity entity = new Gson().fromJson(response, StateEntity.class);
                            if (entity.getCode().equals("0")) {
                                CiticToast.showKevinToast(mActivity, "发送成功");
                                // After a successful send, the app goes to MainActivity instead of
                                // returning to the caller.
                                goToActivity(MainActivity.class);
                            } else if (entity.getCode().equals("-1")) {
                                String msg = entity.getMessage().toString();
                                Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                                if (msg.equals("您已在其他设备登录，请退出重新登录")) {
                                    goToActivity(LoginActivity.class);
                                }
                                EventBus.getDefault().post(new EventUtil("close_main"));
                            } else {
                                Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * 联系患者
     */
    private void requestConfirm() {
        // The order id and phone come from data and not from the intent, so nothing is sent
        // before the detail has loaded or after its load failed.
        if (data == null) {
            CiticToast.showKevinToast(mActivity, "订单异常");
            return;
        }
        showLoading();
        UploadDoctorEntity entity = new UploadDoctorEntity();
        // The phone number sent is the one held in data, so it matches the order loaded on screen.
        entity.setOrderId(data.getOrderId());
        entity.setPhone(data.getParentsPhone());
        HttpUtil.postJson(NetApi.CONTACT_PATIENT).content(new Gson().toJson(entity)).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                hideLoading();
            }

            @Override
            public void onResponse(String response, int id) {
                // The log label is fixed text; the response logged is the contact reply.
                Logger.v("System------收入明细--->" + response);
                try {
                    hideLoading();
                    StateEntity entery = new Gson().fromJson(response, StateEntity.class);
                    // On success, the edit controls unlock, and the local statuses are set to "2"
                    // and "3" so the checks in onClick and sendAdvice pass without loading the
                    // order again.
                    if (entery.getCode().equals("0")) {
                        // The success toast shows the server's data string, not a fixed message.
                        CiticToast.showKevinToast(mActivity, entery.getData());

                        mImgvAddTagCy.setEnabled(true);
                        mImgvAddTagZy.setEnabled(true);
                        mEdtContentActivityAdviceBack.setFocusable(true);
                        mEdtContentActivityAdviceBack.setFocusableInTouchMode(true);
                        data.setOrderStatus("2");
                        data.setBusinessStatus("3");
                    } else if (entery.getCode().equals("-1")) {
                        String msg = entery.getMessage().toString();
                        Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
                        if (msg.equals("您已在其他设备登录，请退出重新登录")) {
                            goToActivity(LoginActivity.class);
                        }
                        EventBus.getDefault().post(new EventUtil("close_main"));
                    } else {
                        Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * 跳转到当前界面
     */
    public static void start(Context context, String orderId) {
        // Opening through this overload leaves UMENG_DATA_MSG unset, so back just closes this
        // screen.
        Intent intent = AppUtil.createActivityIntent(context, DoctorEditOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        context.startActivity(intent);
    }

    /**
     * 跳转到当前界面
     */
    public static void start(Context context, String orderId, String mumengmsg) {
        // A non-empty message sent here makes both the back key and the title's left button go to
        // MainActivity.
        Intent intent = AppUtil.createActivityIntent(context, DoctorEditOrderDetailActivity.class);
        intent.putExtra("orderId", orderId);
        intent.putExtra("UMENG_DATA_MSG", mumengmsg);
        context.startActivity(intent);
    }

    /**
     * The superclass back handling runs first; after that, the same empty-message rule as the
     * title button chooses between closing and opening MainActivity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if (StringEmptyUtil.isEmpty(mUmengData)) {
            killSelf();
        } else {
            goToActivity(MainActivity.class);
        }
    }

    /**
     * The base activity uses this layout id, and every findViewById in initViews must exist in it.
     */
    @Override
    protected int setRootViews() {
        return R.layout.activity_doctor_edit_order_detail;
    }
}

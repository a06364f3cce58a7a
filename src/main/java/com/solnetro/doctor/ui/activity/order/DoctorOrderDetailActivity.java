/*
 * Shows one order to the doctor and lets the doctor accept it. The order is found by the "orderId"
 * extra in the start intent. initDatas reads the optional push-data extra, sets up the title bar
 * and commit button, and calls requestOrderDetail. That response fills the views and stores the
 * order in data, which the commit handler, requestConfirm and requestQdData all read. Commit goes
 * to requestConfirm, or, for an unassigned type "3" order, to requestQdData. A successful result
 * opens chat or prescription editing. The push-data extra and a "closeOrder" event from chat
 * decide whether leaving returns to MainActivity.
 */
package com.solnetro.doctor.ui.activity.order;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.yzc.lytlibrary.logger.Logger;
import com.example.yzc.lytlibrary.net.JsonGenericsSerializator;
import com.example.yzc.lytlibrary.net.NetCallBack;
import com.google.gson.Gson;
import com.solnetro.doctor.MainActivity;
import com.solnetro.doctor.R;
import com.solnetro.doctor.adapter.DoctotHorPicAdapter;
import com.solnetro.doctor.api.NetApi;
import com.solnetro.doctor.base.SolneTroBaseActivity;
import com.solnetro.doctor.entity.DoctorReceiptEntity;
import com.solnetro.doctor.entity.OrderDetailEntity;
import com.solnetro.doctor.entity.StateEntity;
import com.solnetro.doctor.entity.UploadDoctorEntity;
import com.solnetro.doctor.ui.activity.chat.ui.ChatListActivity;
import com.solnetro.doctor.ui.activity.user.LoginActivity;
import com.solnetro.doctor.utils.AppUtil;
import com.solnetro.doctor.utils.CiticToast;
import com.solnetro.doctor.utils.EventUtil;
import com.solnetro.doctor.utils.HttpUtil;
import com.solnetro.doctor.utils.StringEmptyUtil;
import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订单详情  (医生)
 */

public class DoctorOrderDetailActivity extends SolneTroBaseActivity{
    /**
     * 详情头像
     */
    private ImageView mImgvPic;
    /**
     * 患者姓名
     */
    private TextView mTvPatientName;
    /**
     * 性别
     */
    private TextView mTvPatientSex;
    /**
     * 性别图片
     */
    private ImageView mImgvSix;
    /**
     * 标签
     */
    private TextView mTvLabel;
    /**
     * 发布时间
     */
    private TextView mTvTime;
    /**
     * 年龄
     */
    private TextView mTvPatientAge;
    private TextView mTvOrder;
    private TextView mTvOrderNum;
    private TextView mTvPatientTime;
    /**
     * 患者描述
     */
    private TextView mTvPatientDescrip;
    /**
     * 订单类型名字
     */
    private TextView mTvType;
    /**
     * 具体订单类型
     */
    private TextView mTvOrderType;
    /**
     * 订单号名字
     */
    private TextView mTvOrdenoLabel;
    /**
     * 订单号
     */
    private TextView mTvOrderNo;
    /**
     * 来源
     */
    private TextView mTvLy;
    /**
     * 价格
     */
    private TextView mTvPrice;
    /**
     * 确认接单
     */
    private TextView mTvCommit;
    /**
     * 图片视图
     */
    private View mImgvImgs;
    /**
     * 照片标签
     */
    private TextView mTvPic;
    /**
     * 患者照片列表
     */
    private RecyclerView mItemHlv;
    /**
     * 图片列表的适配器
     */
    private DoctotHorPicAdapter mDoctotHorPicAdapter;
    /**
     * 预约时间的标签名
     */
    private TextView mOrderTimeLable;
    /**
     * 预约时间段
     */
    private TextView mOrderTime;
    /**
     * 预约日期
     */
    private TextView mOrderdate;
    /**
     * 友盟推送数据
     */
    private String mUmengData = "";
    /**
     * Null until a detail response with code "0" arrives. The commit handler checks it for null,
     * and requestConfirm reads it without a check, so requestConfirm must only be reached through
     * that handler.
     */
    private OrderDetailEntity.DataBean data;

    @Override
    protected int setRootViews() {
        // Registration happens here, once per instance, and is undone in onDestroy. Without that
        // pairing, events would keep arriving at a destroyed activity.
        EventBus.getDefault().register(this);
        return R.layout.activity_doctor_order_detail;
    }

    @Override
    protected void initViews() {
        mImgvPic = findViewById(R.id.imgv_pic);
        mTvPatientName = findViewById(R.id.tv_patient_name);
        mTvPatientSex = findViewById(R.id.tv_patient_sex);
        mImgvSix = findViewById(R.id.imgv_six);
        mTvLabel = findViewById(R.id.tv_label);
        mTvTime = findViewById(R.id.tv_time);
        mTvPatientAge = findViewById(R.id.tv_patient_age);
        mTvOrder = findViewById(R.id.tv_order);
        mTvOrderNum = findViewById(R.id.tv_order_num);
        mTvPatientTime = findViewById(R.id.tv_patient_time);
        mTvPatientDescrip = findViewById(R.id.tv_patient_descrip);
        mTvType = findViewById(R.id.tv_type);
        mTvOrderType = findViewById(R.id.tv_order_type);
        mTvOrdenoLabel = findViewById(R.id.tv_ordeno_label);
        mTvOrderNo = findViewById(R.id.tv_order_no);
        mTvLy = findViewById(R.id.tv_ly);
        mTvPrice = findViewById(R.id.tv_price);
        mTvCommit = findViewById(R.id.tv_commit);
        mImgvImgs = findViewById(R.id.imgv_imgs);
        mTvPic = findViewById(R.id.tv_pic);
        mItemHlv = findViewById(R.id.item_hlv);
        mOrderTimeLable=findViewById(R.id.tv_order_time_lable);
        mOrderTime=findViewById(R.id.tv_order_time);
        mOrderdate=findViewById(R.id.tv_order_date);
    }

    @Override
    protected void initDatas() {
      // Overwrites the "" default. This is null when the activity was opened with the one-argument
      // start, and non-empty only through the three-argument start.
      mUmengData = getIntent().getStringExtra("UMENG_DATA_MSG");
        setTitleCenter("订单详情");
        setTitleLeft("", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same choice as onBackPressed. Without push data the screen just closes; with it,
                // MainActivity is opened instead.
                if (StringEmptyUtil.isEmpty(mUmengData)) {
                    killSelf();
                } else {
                    goToActivity(MainActivity.class);
                }
            }
        });
        // The request returns through a callback, and its onResponse calls setData on the adapter
        // assigned further down in this method, so that adapter is expected to be in place by
        // then.
        requestOrderDetail();
        mTvCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An order whose detail has not loaded (or failed to) or that has no order number
                // is never sent to the server. The user only sees a toast.
                if (data == null || StringEmptyUtil.isEmpty(data.getOrderNum())) {
                    CiticToast.showKevinToast(mActivity,"订单异常");
                } else {
                    // For a type "3" order, a non-empty doctor id goes to requestConfirm and an
                    // empty one to the grab request. For example, orderType "3" with doctorId ""
                    // calls requestQdData, while orderType "2" always calls requestConfirm
                    // whatever the doctor id is.
                    if (data.getOrderType().equals("3")) {
                        if (data.getDoctorId()!=null&& !data.getDoctorId().equals("")) {
                            requestConfirm();
                        } else {
                            // The order number and patient name are passed along only so a
                            // successful grab can open the chat screen with them.
                            requestQdData(data.getOrderNum(),data.getPatientName(),data.getOrderId());
                        }

                    } else {
                        requestConfirm();
                    }
                }
            }
        });
        //每行4张图片的网格
        mItemHlv.setNestedScrollingEnabled(false);
        mItemHlv.setLayoutManager(new GridLayoutManager(mActivity,4));
        // Starts with no items. setData fills it only when a detail response carries at least one
        // image.
        mDoctotHorPicAdapter=new DoctotHorPicAdapter(mActivity,null);
        mItemHlv.setAdapter(mDoctotHorPicAdapter);

    }

    /**
     * Posts a JSON body built from an UploadDoctorEntity that holds only the intent's orderId. A
     * response with code "0" stores the order in data and fills every view. Code "-1" sends the
     * user to login. Any other code shows the server error toast. When isSuccess is false, nothing
     * is shown beyond hiding the loading dialog.
     */
    private void requestOrderDetail() {
        showLoading();
        UploadDoctorEntity entity = new UploadDoctorEntity();
        entity.setOrderId(getIntent().getStringExtra("orderId"));
        HttpUtil.postJson(NetApi.ORDER_DETAIL).content(new Gson().toJson(entity)).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.v("System------收入明细--->" + response);
                        try {
                            // Hidden before parsing so the dialog is dismissed even if parsing or
                            // a later step throws into the catch below.
                            hideLoading();
                            OrderDetailEntity entity = new Gson().fromJson(response, OrderDetailEntity.class);
                            if (entity.isSuccess()) {
                                if (entity.getCode().equals("0")) {
                                    // From here on, the commit button handler acts on this order
                                    // instead of showing "订单异常".
                                    data = entity.getData();
                                    //姓名
                                    mTvPatientName.setText(data.getPatientName());
                                    //年龄
                                    mTvPatientAge.setText(data.getPatientAge());
                                    //性别 0为女，其他为男
                                    if (data.getPatientSex().equals("0")) {
                                        mTvPatientSex.setText("女");
                                    } else {
                                        mTvPatientSex.setText("男");
                                    }
                                    //发布时间
                                    mTvTime.setText(data.getOrderTime());
                                    //患者描述
                                    if (StringEmptyUtil.isEmpty(data.getDescribe())) {
                                        mTvPatientDescrip.setText("暂无数据");
                                    } else {
                                        mTvPatientDescrip.setText(data.getDescribe());

                                    }
                                    //订单类型 1：电话速诊 2：预约问诊 3：图文问诊 4：电话速诊
                                    if(data.getOrderType().equals("1")){
                                        mTvOrderType.setText("电话速诊");
                                        mOrderTimeLable.setVisibility(View.GONE);
                                        mOrderTime.setVisibility(View.GONE);
                                        mOrderdate.setVisibility(View.GONE);

                                    }else if(data.getOrderType().equals("2")){
                                        mTvOrderType.setText("预约问诊");
                                        mOrderTimeLable.setVisibility(View.VISIBLE);
                                        mOrderTime.setVisibility(View.VISIBLE);
                                        mOrderdate.setVisibility(View.VISIBLE);
                                        // Joins the two times with a tilde. For example, start
                                        // "09:00" and end "10:00" display as "09:00~10:00".
                                        mOrderTime.setText(data.getStartTime()+"~"+data.getEndTime());
                                        if(data.getBookingDate()!=null&&!data.getBookingDate().equals("")){
                                            // Keeps the first ten characters. A value like
                                            // "yyyy-MM-dd HH:mm:ss" becomes "yyyy-MM-dd". A
                                            // non-empty value shorter than ten characters throws,
                                            // which the catch below turns into the server error
                                            // toast.
                                            String date=data.getBookingDate().substring(0,10);
                                            mOrderdate.setText(date);

                                        }else{
                                            mOrderdate.setText("");
                                        }

                                    }else if(data.getOrderType().equals("3")){
                                        mTvOrderType.setText("图文问诊");
                                        mOrderTimeLable.setVisibility(View.GONE);
                                        mOrderTime.setVisibility(View.GONE);
                                        mOrderdate.setVisibility(View.GONE);
                                        // The button text follows the same doctor-id test the
                                        // commit handler uses. "确认接诊" leads to requestConfirm and
                                        // "待抢单" leads to requestQdData.
                                        if(data.getDoctorId()!=null&&!data.getDoctorId().equals("")){
                                            mTvCommit.setText("确认接诊");
                                        }else{
                                            mTvCommit.setText("待抢单");
                                        }

                                    }else if(data.getOrderType().equals("4")){
                                        mTvOrderType.setText("电话速诊");
                                        mOrderTimeLable.setVisibility(View.GONE);
                                        mOrderTime.setVisibility(View.GONE);
                                        mOrderdate.setVisibility(View.GONE);
                                    }
                                    mTvOrderNo.setText(data.getOrderNum());
                                    mTvLy.setText(data.getSource());
                                    mTvPrice.setText(data.getPrice());


                                    // The photo label, divider view and grid are shown or hidden
                                    // together. A null or empty image list hides all three.
                                    if (data.getImgs()!=null&&data.getImgs().size()>0) {
                                        mTvPic.setVisibility(View.VISIBLE);
                                        mImgvImgs.setVisibility(View.VISIBLE);
                                        mItemHlv.setVisibility(View.VISIBLE);
                                        mDoctotHorPicAdapter.setData(data.getImgs());

                                    }else{
                                        mTvPic.setVisibility(View.GONE);
                                        mImgvImgs.setVisibility(View.GONE);
                                        mItemHlv.setVisibility(View.GONE);
                                    }
                                } else if (entity.getCode().equals("-1")) {
                                    // Code "-1" opens the login screen and posts a "close_main"
                                    // event to the other EventBus subscribers.
                                    goToActivity(LoginActivity.class);
                                    EventBus.getDefault().post(new EventUtil("close_main"));
                                } else {
                                    Toast.makeText(mActivity,R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                                }
                            }
                        } catch (Exception e) {
                            // Also catches null fields, such as a missing sex or order type, since
                            // those are compared with equals. Views filled before the exception
                            // keep their new text.
                            e.printStackTrace();
                            Toast.makeText(mActivity,R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Sends a GET with the stored order's id and type. On code "0", a type "3" order opens chat
     * and every other type opens DoctorEditOrderDetailActivity. That screen gets the intent's
     * orderId, not data's. On any other code, the server's message is shown as a toast.
     */
    private void requestConfirm() {
        showLoading();
        HttpUtil.get(NetApi.CONFIRM_RECEIPT).addParams("orderId", data.getOrderId()).addParams("orderType", data.getOrderType()).build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                        hideLoading();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        Logger.v("System------确认接诊--->" + response);
                        try {
                            hideLoading();
                            DoctorReceiptEntity entity = new Gson().fromJson(response, DoctorReceiptEntity.class);
                            // Only the response code is read. Any other code, and any exception,
                            // leaves the doctor on this screen with a toast.
                            if (entity.getCode().equals("0")) {
                                if (data.getOrderType().equals("3")) {
                                    //去聊天界面
                                    ChatListActivity.start(mActivity, data.getOrderNum(), data.getPatientName(), data.getOrderId(), "3");
                                } else {
                                    //处方编辑
                                    DoctorEditOrderDetailActivity.start(mActivity, getIntent().getStringExtra("orderId") );
                                }
                            } else {
                                CiticToast.showKevinToast(mActivity, entity.getMessage().toString());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            Logger.v("System----收入明细----------->" + e.getMessage());
                            Toast.makeText(mActivity, R.string.server_throws_point, Toast.LENGTH_SHORT).show();
                        }
                    }
                });

    }


    /**
     * Tries to grab an unassigned image-text order by posting its id. The reply is parsed into
     * StateEntity by NetCallBack through JsonGenericsSerializator.
     */
    public void requestQdData(final String orderNum,final String patientName,final String orderId) {
        showLoading();
            UploadDoctorEntity entity = new UploadDoctorEntity();
            entity.setId(orderId);
            HttpUtil.postJson(NetApi.DOCTOR_WORK_RECEIPT_TW_ORDER).content(new Gson().toJson(entity)).build().execute(new NetCallBack<StateEntity>(new JsonGenericsSerializator()) {
                @Override
                public void onError(Call call, Exception e, int id) {
                    CiticToast.showKevinToast(mActivity,"当前网络不可用，请检查网络设置!");
                    hideLoading();

                }

                @Override
                public void onResponse(StateEntity stateEntity, int id) {
                    try {
                        hideLoading();
                        // Success is decided by the text in data, not by the code alone. A code
                        // "0" with any text other than the two compared here, or any non-zero
                        // code, only hides the loading dialog.
                        if (stateEntity.getCode().equals("0")) {
                            if (stateEntity.getData().equals("抢单失败")){
                                // The grab lost to another doctor, so the user stays here and can
                                // go back.
                                CiticToast.showKevinToast(mActivity, "这笔订单已被别的医生抢走了，下次要手快点哦");
                            } else if (stateEntity.getData().equals("抢单成功")){
                                //去聊天界面
                                ChatListActivity.start(mActivity,orderNum, patientName,orderId, "3");
                            }
                        }
                    }catch (Exception e){
                        CiticToast.showKevinToast(mActivity, "服务器异常，请稍后重试!");

                    }


                }
            });


    }

    /**
     * Opens the detail screen without push data, so leaving it just closes it.
     */
    public static void start(Context context, String orderId) {
        Intent starter = AppUtil.createActivityIntent(context, DoctorOrderDetailActivity.class);
        starter.putExtra("orderId",orderId);
        context.startActivity(starter);
    }
    /**
     * Adds push data, which makes the back button and the title's left button open MainActivity.
     */
    public static void start(Context context, String orderId,String umengData) {
        Intent starter = AppUtil.createActivityIntent(context, DoctorOrderDetailActivity.class);
        starter.putExtra("orderId",orderId);
        starter.putExtra("UMENG_DATA_MSG", umengData);
        context.startActivity(starter);
    }
    @Override
    public void onBackPressed() {
        // Super runs first, and then the same push-data check as the title's left button picks
        // between killSelf and MainActivity.
        super.onBackPressed();
        if (StringEmptyUtil.isEmpty(mUmengData)) {
            killSelf();
        } else {
            goToActivity(MainActivity.class);
        }
    }

    /**
     * Delivered on the main thread because the handler starts an activity. Only a "closeOrder"
     * message whose arg1 is "chat" has any effect; every other event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EventUtil event) {
        String action = event.getMsg();
        // Comparing on action this way throws if the event carries a null message.
        if(action.equals("closeOrder")){//聊天界面关闭
            if(event.getArg1() != null && event.getArg1().equals("chat")){
                goToActivity(MainActivity.class);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in setRootViews.
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Binds doctor order records into rows of one layout. Each row's status label and action-button
 * text come from orderType (set through setOrderType) together with the record's orderStatus and
 * businessStatus string codes. Callers pass the first list to the constructor, then replace it
 * with setData or append a page with setMoreData; both call notifyDataSetChanged so RecyclerView
 * re-reads getItemCount and rebinds. Every row is BODY_TYPE, and the adapter position indexes
 * listData directly. Tapping a row opens a detail, edit or chat screen chosen from the same codes,
 * with orderType read at tap time.
 */
package com.solnetro.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnetro.doctor.R;
import com.solnetro.doctor.control.ClickLocationData;
import com.solnetro.doctor.control.ClickTransferData;
import com.solnetro.doctor.entity.BannerEntity;
import com.solnetro.doctor.entity.WaitCallEntity;
import com.solnetro.doctor.ui.activity.chat.ui.ChatListActivity;
import com.solnetro.doctor.ui.activity.order.DoctorEditOrderDetailActivity;
import com.solnetro.doctor.ui.activity.order.DoctorOrderDetailActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 医生的接诊广场所有订单模块,兼容接诊,更多的订单和抢单
 */
public class DoctorOrderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BannerEntity.ItemList> mUrls;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference: the constructor and setData keep the list they are given, and setMoreData
     * appends into that same object.
     */
    private List<WaitCallEntity.DataBean.ResultBean.ContentBean> listData;

    /**
     * Position offsets read only by isHead and isFoot; the constructor fixes them at 0 header rows
     * and 1 footer row.
     */
    private int headCount;
    private int footCount;
    /**
     * The only type getItemViewType returns, and the only one onCreateViewHolder inflates a row
     * for.
     */
    private static final int BODY_TYPE = 2;
    private static final int FOOT_TYPE = 3;
    /**
     * "1" and "2" select the appointment branch and "3" the grab-order branch; any other value
     * keeps the reset labels and makes a tap do nothing.
     */
    private String orderType;
    private ClickLocationData mClickLocationData;
    private ClickTransferData mClickTransferData;

    public ClickLocationData getmClickLocationData() {
        return mClickLocationData;
    }

    public void setmClickLocationData(ClickLocationData mClickLocationData) {
        this.mClickLocationData = mClickLocationData;
    }

    public void setmClickTransferData(ClickTransferData mClickTransferData) {
        this.mClickTransferData = mClickTransferData;
    }

    /**
     * The context is kept both for inflating rows and for starting activities from tap handlers.
     */
    public DoctorOrderAdapter(Context mContext, List<WaitCallEntity.DataBean.ResultBean.ContentBean> listData) {
        headCount = 0;
        footCount = 1;
        mLayoutInflater = LayoutInflater.from(mContext);
        this.mContext = mContext;
        this.listData = listData;

        mUrls = new ArrayList<>();
    }

    /**
     * A null list counts as empty, so getItemCount is 0 before any data is set.
     */
    private int getBodySize() {
        return listData == null ? 0 : listData.size();
    }

    /**
     * With headCount 0 this is false for every position.
     */
    private boolean isHead(int position) {
        return headCount != 0 && position < headCount;
    }

    /**
     * With footCount 1 and 5 records, positions 5 and above count as footer and 0–4 do not.
     */
    private boolean isFoot(int position) {
        return footCount != 0 && position >= getBodySize() + headCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows use the item_rv_doctor_work layout.
        if (viewType == BODY_TYPE) {
            return new BodyViewHolder(mLayoutInflater.inflate(R.layout.item_rv_doctor_work, parent, false));
        } else {
            return null;
        }
    }

    /**
     * A null list is accepted and makes the count 0; all rows are redrawn.
     */
    public void setData(List<WaitCallEntity.DataBean.ResultBean.ContentBean> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    /**
     * addAll runs on the current list, so it must be non-null and mutable; a later page is
     * appended after the rows already shown.
     */
    public void setMoreData(List<WaitCallEntity.DataBean.ResultBean.ContentBean> listData) {
        this.listData.addAll(listData);
        notifyDataSetChanged();
    }

    public String getOrderType() {
        return orderType;
    }

    /**
     * This does not call notifyDataSetChanged, so rows already bound keep their labels until they
     * are rebound.
     */
    public void setOrderType(String orderType) {
        this.orderType = orderType;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BodyViewHolder) {
            if (listData != null) {
                BodyViewHolder bodyViewHolder = (BodyViewHolder) holder;
                // Order time is shown as given. Sex code "0" maps to 女, "1" to 男, and anything
                // else to 未知; equals is called on the code, so it must be non-null.
                bodyViewHolder.tvPatientTime.setText(listData.get(position).getOrderTime());
                if (listData.get(position).getPatientSex().equals("0")) {
                    bodyViewHolder.tvPatientSex.setText("女");
                } else if (listData.get(position).getPatientSex().equals("1")) {
                    bodyViewHolder.tvPatientSex.setText("男");
                } else {
                    bodyViewHolder.tvPatientSex.setText("未知");
                }
                // 复用的条目可能已被隐藏，或带着上一条订单的状态和按钮文字；先恢复布局的初始值
                bodyViewHolder.tvCommit.setVisibility(View.VISIBLE);
                bodyViewHolder.tvState.setText("");
                bodyViewHolder.tvCommit.setText("去接诊");
                // Example: orderType "2" with orderStatus "2" and businessStatus "2" matches the
                // second test, so the row reads 待回电 with a 去回电 button.
                if ("1".equals(orderType) || "2".equals(orderType)) {//预约者改期者
                    // Only the (orderStatus, businessStatus) pairs 2/1, 2/2, 2/3 and 4/1 set
                    // labels here; any other pair keeps the layout's labels set above. Completion
                    // is 4/1 in this branch but 4/2 in the grab-order branch below.
                    if (listData.get(position).getOrderStatus().equals("2") && listData.get(position).getBusinessStatus().equals("1")) {
                        bodyViewHolder.tvState.setText("待接诊");
                        bodyViewHolder.tvCommit.setText("去接诊");
                    } else if (listData.get(position).getOrderStatus().equals("2") && listData.get(position).getBusinessStatus().equals("2")) {
                        bodyViewHolder.tvState.setText("待回电");
                        bodyViewHolder.tvCommit.setText("去回电");
                    } else if (listData.get(position).getOrderStatus().equals("2") && listData.get(position).getBusinessStatus().equals("3")) {
                        bodyViewHolder.tvState.setText("待填写");
                        bodyViewHolder.tvCommit.setText("去填写");
                    } else if (listData.get(position).getOrderStatus().equals("4") && listData.get(position).getBusinessStatus().equals("1")) {
                        bodyViewHolder.tvState.setText("已完成");
                        bodyViewHolder.tvCommit.setVisibility(View.GONE);
                    }
                }
                // This is a separate if, not else-if, but orderType cannot be both "1" and "3", so
                // at most one branch writes labels. Here the 2/1 pair is split by doctorId: null
                // or empty gives 待抢单 in both views, and any other value gives 待接诊.
                if ("3".equals(orderType)) {//抢单者
                    if (listData.get(position).getOrderStatus().equals("2") && listData.get(position).getBusinessStatus().equals("1")) {
                        // Error-level log written on every bind of a 2/1 grab row, so it repeats
                        // as rows are recycled.
                        Log.e("DoctorOrderAdapter", "id:" + listData.get(position).getDoctorId());
                        // Null is tested first so that the following equals("") cannot throw.
                        if (listData.get(position).getDoctorId() == null) {
                            bodyViewHolder.tvState.setText("待抢单");
                            bodyViewHolder.tvCommit.setText("待抢单");
                        } else if (listData.get(position).getDoctorId().equals("")) {
                            bodyViewHolder.tvState.setText("待抢单");
                            bodyViewHolder.tvCommit.setText("待抢单");
                        } else {
                            bodyViewHolder.tvState.setText("待接诊");
                            bodyViewHolder.tvCommit.setText("待接诊");
                        }
                    } else if (listData.get(position).getOrderStatus().equals("2") && listData.get(position).getBusinessStatus().equals("2")) {
                        bodyViewHolder.tvState.setText("待回复");
                        bodyViewHolder.tvCommit.setText("去回复");
                    } else if (listData.get(position).getOrderStatus().equals("4") && listData.get(position).getBusinessStatus().equals("2")) {
                        bodyViewHolder.tvState.setText("已完成");
                        bodyViewHolder.tvCommit.setVisibility(View.GONE);
                    }
                }
                bodyViewHolder.tvPatientAge.setText(String.valueOf(listData.get(position).getPatientAge()));
                bodyViewHolder.tvPatientName.setText(listData.get(position).getPatientName());
                bodyViewHolder.tvPatientDes.setText(listData.get(position).getDescribe());

                // A new listener replaces the previous one on every bind, so a recycled row acts
                // on the record it was last bound to. The listener reads listData and orderType
                // when tapped, not when bound.
                bodyViewHolder.rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {//y1.呼叫者:orderType为3，orderStatus为2，且businessStatus为1,, 跳转到紧急订单详情页面 订单详情界面
                        //y2.预约者:orderType为1时，改期者orderType为2时，orderStatus为2，且businessStatus为1
                        // 直接跳转到   预约订单详情界面
                        if ("3".equals(orderType)) {
                            // For grab orders only 2/1 opens the order detail; every other pair
                            // opens the chat list with order number, patient name, order id and
                            // orderType.
                            if (listData.get(position).getOrderStatus().equals("2") && listData.get(position).getBusinessStatus().equals("1")) {
                                DoctorOrderDetailActivity.start(mContext, listData.get(position).getOrderId());
                            } else {
                                ChatListActivity.start(mContext, listData.get(position).getOrderNum(), listData.get(position).getPatientName(), listData.get(position).getOrderId(),orderType);
                            }
                        } else if ("1".equals(orderType) || "2".equals(orderType)) {//预约者
                            // For appointment orders 2/1 opens the order detail; any other pair,
                            // including completed 4/1, opens the edit screen.
                            if (listData.get(position).getOrderStatus().equals("2") && listData.get(position).getBusinessStatus().equals("1")) {
                                DoctorOrderDetailActivity.start(mContext, listData.get(position).getOrderId());
                            } else {
                                DoctorEditOrderDetailActivity.start(mContext, listData.get(position).getOrderId());
                            }
                        }

                    }
                });

            }
        }
    }

    /**
     * Callback carrying an order message, an order time and a patient description, held in
     * resultData through setResultData and getResultData.
     */
    public interface ResultData {
        void setData(String orderMessage, String orderTime, String patientDes);
    }

    private ResultData resultData;

    public ResultData getResultData() {
        return resultData;
    }

    public void setResultData(ResultData resultData) {
        this.resultData = resultData;
    }

    /**
     * The count is the record count alone, with no header or footer rows added.
     */
    @Override
    public int getItemCount() {
        return getBodySize();
    }

    /**
     * A single type lets RecyclerView reuse any row holder for any position.
     */
    @Override
    public int getItemViewType(int position) {
        return BODY_TYPE;
    }

    /**
     * Looks up each view once per inflated row, so binding does not search the tree again.
     */
    private static class BodyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl;
        private ImageView imgvTime;//时间图片
        private TextView tvPatientTime;
        private TextView tvState;//状态
        private View view;
        private ImageView imgvPic;//病人图片
        private TextView tvPatientName;//病人姓名
        private TextView tvPatientSex;//病人性别
        private View viewTwo;
        private TextView tvPatientAge;//病人年龄
        private View viewOne;
        private TextView tvDesrip;
        private TextView tvPatientDes;
        private View viewThree;
        private TextView tvCommit;

        /**
         * Each id is looked up in item_rv_doctor_work. A view that binding touches (rl, the time,
         * sex, state, age, name, description and commit texts) must exist, or its field stays null
         * and binding fails.
         */
        public BodyViewHolder(View itemView) {
            super(itemView);
            rl = (RelativeLayout) itemView.findViewById(R.id.rl);
            imgvTime = (ImageView) itemView.findViewById(R.id.imgv_time);
            tvPatientTime = (TextView) itemView.findViewById(R.id.tv_patient_time);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
            view = (View) itemView.findViewById(R.id.view);
            imgvPic = (ImageView) itemView.findViewById(R.id.imgv_pic);
            tvPatientName = (TextView) itemView.findViewById(R.id.tv_patient_name);
            tvPatientSex = (TextView) itemView.findViewById(R.id.tv_patient_sex);
            viewTwo = (View) itemView.findViewById(R.id.view_two);
            tvPatientAge = (TextView) itemView.findViewById(R.id.tv_patient_age);
            viewOne = (View) itemView.findViewById(R.id.view_one);
            tvDesrip = (TextView) itemView.findViewById(R.id.tv_desrip);
            tvPatientDes = (TextView) itemView.findViewById(R.id.tv_patient_des);
            viewThree = (View) itemView.findViewById(R.id.view_three);
            tvCommit = (TextView) itemView.findViewById(R.id.tv_commit);
        }
    }
}

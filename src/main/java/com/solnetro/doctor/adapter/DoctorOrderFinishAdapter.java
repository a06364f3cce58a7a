/*
 * Binds completed doctor orders into rows of item_rv_doctor_finish_work. Each row is always
 * labelled 已完成, and its primary and secondary diagnosis tags are shown, with placeholder text when
 * missing. The order type comes from each record, not from an adapter field, so one list can mix
 * grab and appointment orders. The list comes from the constructor and is replaced by setData or
 * extended by setMoreData, each followed by notifyDataSetChanged. Tapping a row routes by the
 * record's orderStatus and orderType to an order detail, chat list or edit screen.
 */
package com.solnetro.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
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
 * 医生订单中心的已完成
 */
public class DoctorOrderFinishAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<BannerEntity.ItemList> mUrls;
    private Context mContext;
    private LayoutInflater mLayoutInflater;
    /**
     * Held by reference: the constructor and setData keep the given list, and setMoreData appends
     * into it.
     */
    private List<WaitCallEntity.DataBean.ResultBean.ContentBean> listData;

    /**
     * Read only by isHead and isFoot; the constructor sets 0 header rows and 1 footer row.
     */
    private int headCount;
    private int footCount;

    private static final int BODY_TYPE = 2;
    private static final int FOOT_TYPE = 3;
    private ClickTransferData mClickTransferData;
    private ClickLocationData mClickLocationData;

    public ClickLocationData getmClickLocationData() {
        return mClickLocationData;
    }

    public void setmClickLocationData(ClickLocationData mClickLocationData) {
        this.mClickLocationData = mClickLocationData;
    }

    public void setmClickTransferData(ClickTransferData mClickTransferData) {
        this.mClickTransferData = mClickTransferData;
    }

    public DoctorOrderFinishAdapter(Context context, List<WaitCallEntity.DataBean.ResultBean.ContentBean> listData) {
        headCount = 0;
        footCount = 1;
        mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.listData = listData;

        mUrls = new ArrayList<>();
    }

    /**
     * Null counts as empty, giving a row count of 0.
     */
    private int getBodySize() {
        return listData == null ? 0 : listData.size();
    }

    private boolean isHead(int position) {
        return headCount != 0 && position < headCount;
    }

    /**
     * With 3 records and footCount 1, positions 3 and above count as footer.
     */
    private boolean isFoot(int position) {
        return footCount != 0 && position >= getBodySize() + headCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == BODY_TYPE) {
            // Any type other than BODY_TYPE gets no inflated row.
            return new BodyViewHolder(mLayoutInflater.inflate(R.layout.item_rv_doctor_finish_work, parent, false));
        } else {
            return null;
        }
    }

    public void setData(List<WaitCallEntity.DataBean.ResultBean.ContentBean> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    /**
     * addAll runs on the current list, so setData or the constructor must have supplied a
     * non-null, mutable one.
     */
    public void setMoreData(List<WaitCallEntity.DataBean.ResultBean.ContentBean> listData) {
        this.listData.addAll(listData);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BodyViewHolder) {
            if (listData != null) {
                BodyViewHolder bodyViewHolder = (BodyViewHolder) holder;
                bodyViewHolder.tvPatientTime.setText(listData.get(position).getOrderTime());
                // Sex code "0" is 女, "1" is 男, and any other non-null code is 未知.
                if (listData.get(position).getPatientSex().equals("0")) {
                    bodyViewHolder.tvPatientSex.setText("女");
                } else if (listData.get(position).getPatientSex().equals("1")) {
                    bodyViewHolder.tvPatientSex.setText("男");
                } else {
                    bodyViewHolder.tvPatientSex.setText("未知");
                }
                // State text and the finish marker are set the same way on every bind, so a
                // recycled row needs no reset.
                bodyViewHolder.tvState.setText("已完成");
                bodyViewHolder.tv_finish.setVisibility(View.VISIBLE);
                bodyViewHolder.tvPatientAge.setText(String.valueOf(listData.get(position).getPatientAge()));
                bodyViewHolder.tvPatientName.setText(listData.get(position).getPatientName());
                bodyViewHolder.tvPatientDes.setText(listData.get(position).getDescribe());
                // Only null gets the placeholder; an empty tag string is shown as an empty field.
                bodyViewHolder.tvPrimayZd.setText(listData.get(position).getTags() == null ? "暂无主要诊断" : listData.get(position).getTags());
                bodyViewHolder.tvPrimayCy.setText(listData.get(position).getSecondTags() == null ? "暂无次要诊断" : listData.get(position).getSecondTags());

                bodyViewHolder.rl.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // orderStatus "1" is tested first, so a grab order (type "3") with status
                        // "1" opens the order detail rather than the chat. Grab orders with any
                        // other status open the chat with their type and both status codes. Every
                        // remaining record opens the edit screen.
                        if (listData.get(position).getOrderStatus().equals("1")) {//没填写
                            DoctorOrderDetailActivity.start(mContext, listData.get(position).getOrderId());
                        } else if (listData.get(position).getOrderType().equals("3")) {//抢单者
                            ChatListActivity.start(mContext, listData.get(position).getOrderNum(), listData.get(position).getPatientName(),
                                   listData.get(position).getOrderId(),listData.get(position).getOrderType(),
                                    listData.get(position).getOrderStatus(),listData.get(position).getBusinessStatus());
                        }else {
                            DoctorEditOrderDetailActivity.start(mContext, listData.get(position).getOrderId());
                        }

                    }
                });

            }
        }
    }

    @Override
    public int getItemCount() {
        // The count equals the record count, with no header or footer rows added.
        return getBodySize();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position shares one view type, so holders can be reused across positions.
        return BODY_TYPE;
    }

    /**
     * Caches the row's views once per inflation, including the diagnosis fields this layout adds.
     */
    private static class BodyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvState;
        private TextView tvPatientTime;
        private TextView tvPatientName;
        private TextView tvPatientAge;
        private TextView tvPatientSex;
        private TextView tvPatientDes;
        private RelativeLayout rl;
        private ImageView imgvPic;
        private ImageView imgvTime;
        private View view;
        private View viewOne;
        private View viewTwo;
        private TextView tvDesrip;
        private View viewThree;
        private TextView tv_finish;
        private TextView tvPrimayZd;
        private TextView tvPrimayCy;

        /**
         * The ids must exist in item_rv_doctor_finish_work for every view that binding writes to.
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
            tv_finish = (TextView) itemView.findViewById(R.id.tv_finish);
            tvPrimayZd = (TextView) itemView.findViewById(R.id.tv_primay_zd);
            tvPrimayCy = (TextView) itemView.findViewById(R.id.tv_primay_cy);
        }
    }


}

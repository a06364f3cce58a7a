/*
 * Lists past consultation orders as RecyclerView rows built from one body layout. The list is set
 * through the constructor or setData, or extended by setMoreData, and each of these triggers a
 * full refresh. getItemCount equals the list size, every position is a body row, and
 * onBindViewHolder copies order time, patient sex, age, name, price and order number into the row.
 * Rows get no click handling.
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
import com.solnetro.doctor.entity.DoctorRecordEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功 能： 问诊记录
 */

public class DoctorRecordAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int BODY_TYPE = 2;
    private static final int FOOT_TYPE = 3;
    private int headCount = 0;
    private int footCount = 1;
    private LayoutInflater mLayoutInflater;


    private Context mContext;
    /**
     * Holds the rows in display order; setData replaces the reference and setMoreData mutates it.
     */
    private List<DoctorRecordEntity.DataBean.ResultBean.ContentBean> listData;
    private ClickLocationData mClickLocationData;
    private ClickTransferData mClickTransferData;
    private List<BannerEntity.ItemList> mUrls;


    public DoctorRecordAdapter(Context context, List<DoctorRecordEntity.DataBean.ResultBean.ContentBean> listData) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.listData = listData;
        mUrls = new ArrayList<>();
    }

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
     * A null list is treated as empty, so RecyclerView sees zero rows rather than failing.
     */
    private int getBodySize() {
        if (listData == null) {
            return 0;
        }
        return listData.size();
    }


    private boolean isHead(int position) {
        return headCount != 0 && position < headCount;
    }


    private boolean isFoot(int position) {
        return footCount != 0 && position >= getBodySize() + headCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case BODY_TYPE:
                holder = new BodyViewHolder(mLayoutInflater.inflate(R.layout.item_rv_doctor_record, parent, false));
                break;
        }
        return holder;
    }


    /**
     * 设置数据.
     *
     * @param data the data
     */
    public void setData(List<DoctorRecordEntity.DataBean.ResultBean.ContentBean> data) {
        listData = data;
        notifyDataSetChanged();
    }

    /**
     * Appends in place with addAll, so listData must already be non-null; the caller's list object
     * grows as well.
     */
    public void setMoreData(List<DoctorRecordEntity.DataBean.ResultBean.ContentBean> content) {
        listData.addAll(content);
        notifyDataSetChanged();
    }

    /**
     * Fills the row from the entity at the same index, since there is no header offset; the price
     * is shown with a leading "+", so a price of 30 reads "+30", and the order number gets the
     * "订单编号：" label.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BodyViewHolder) {
            if (listData == null) {
                return;
            }

            ((BodyViewHolder) holder).tvTime.setText(listData.get(position).getOrderTime());

            // Sex is a string code here: "0" shows 女, "1" shows 男 and anything else shows 未知;
            // getPatientSex must not return null because equals is called on it.
            if (listData.get(position).getPatientSex().equals("0")) {
                ((BodyViewHolder) holder).tvPatientSex.setText("女");
            } else if (listData.get(position).getPatientSex().equals("1")) {
                ((BodyViewHolder) holder).tvPatientSex.setText("男");
            } else {
                ((BodyViewHolder) holder).tvPatientSex.setText("未知");
            }
            ((BodyViewHolder) holder).tvPatientAge.setText(String.valueOf(listData.get(position).getPatientAge()));
            ((BodyViewHolder) holder).tvPatientName.setText(listData.get(position).getPatientName());
            ((BodyViewHolder) holder).tvPatientDes.setText("+" + listData.get(position).getPrice());
            ((BodyViewHolder) holder).tvOrderNo.setText("订单编号：" + listData.get(position).getOrderNum());
            String orderType = String.valueOf(listData.get(position).getOrderType());

            ((BodyViewHolder) holder).tvState.setText("已完成");
        }

    }

    /**
     * The number of rows is the list size, or 0 when the list is null.
     */
    @Override
    public int getItemCount() {
        return getBodySize();
    }

    @Override
    public int getItemViewType(int position) {
        return BODY_TYPE;
    }


    /**
     * Caches the row's child views once per inflated layout so that binding only sets text.
     */
    private static class BodyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl;
        private View view;
        private TextView tvPatientAge;
        private TextView tvPatientName;
        private TextView tvOrderNo;
        private ImageView imgvPic;
        private TextView tvPatientSex;
        private TextView tvTime;
        private TextView tvState;
        private View viewOne;
        private View viewTwo;
        private TextView tvPatientDes;

        public BodyViewHolder(View itemView) {
            super(itemView);

            rl = (RelativeLayout) itemView.findViewById(R.id.rl);
            tvState = (TextView) itemView.findViewById(R.id.tv_state);
            tvOrderNo = (TextView) itemView.findViewById(R.id.tv_order_no);
            tvTime = (TextView) itemView.findViewById(R.id.tv_time);
            view = (View) itemView.findViewById(R.id.view);
            imgvPic = (ImageView) itemView.findViewById(R.id.imgv_pic);
            tvPatientName = (TextView) itemView.findViewById(R.id.tv_patient_name);
            tvPatientSex = (TextView) itemView.findViewById(R.id.tv_patient_sex);
            viewTwo = (View) itemView.findViewById(R.id.view_two);
            tvPatientAge = (TextView) itemView.findViewById(R.id.tv_patient_age);
            viewOne = (View) itemView.findViewById(R.id.view_one);
            tvPatientDes = (TextView) itemView.findViewById(R.id.tv_patient_des);

        }
    }
}

/*
 * Shows income statement entries in a RecyclerView, one row each with the order number, the date
 * and a signed price. getItemViewType returns the body type for every position, so every row uses
 * rv_body_credit_value and row positions index listData directly. setListData replaces the list,
 * while setAllData appends to it. Both then redraw the whole list.
 */
package com.solnetro.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetro.doctor.R;
import com.solnetro.doctor.entity.DoctorStatementInEntity;

import java.util.List;

public class IncomeStatementAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    //头
    private static final int HEAD_TYPE = 1;
    //主体
    private static final int BODY_TYPE = 2;
    //脚
    private static final int FOOT_TYPE = 3;

    /**
     * These counts are read only by isHead and isFoot.
     */
    private int headCount = 1;
    private int footCount = 1;
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<DoctorStatementInEntity.DataBean.ResultBean.ContentBean> listData;


    /**
     * Takes a raw List, which is stored as the ContentBean list without any check.
     */
    public IncomeStatementAdapter(Context context, List list) {
        this.mContext = context;
        this.listData = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    /**
     * This stores the caller's list itself, so a later setAllData appends into that same list.
     */
    public void setListData(List<DoctorStatementInEntity.DataBean.ResultBean.ContentBean> list) {
        this.listData = list;
        notifyDataSetChanged();
    }
    /**
     * addAll throws if listData is null, so setListData or the constructor must have supplied a
     * modifiable list first.
     */
    public void setAllData(List<DoctorStatementInEntity.DataBean.ResultBean.ContentBean> list) {
        this.listData.addAll(list);
        notifyDataSetChanged();
    }

    //返回列表内容数目
    private int getBodySize() {
        // A null list counts as zero rows, so the view stays empty until data is set.
        return listData == null ? 0 : listData.size();
    }

    @Override
    public int getItemViewType(int position) {
        return BODY_TYPE;
    }

    private boolean isHead(int position) {
        return headCount != 0 && position < headCount;
    }

    private boolean isFoot(int position) {
        return footCount != 0 && (position >= (getBodySize() + headCount));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only the body type gets a holder. getItemViewType never returns another value, so the
        // null branch is not reached.
        if (viewType != BODY_TYPE)
            return null;
        else
            return new BodyViewHolder(mLayoutInflater.inflate(R.layout.rv_body_credit_value, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BodyViewHolder) {
            if (listData != null) {
                BodyViewHolder myHolder = (BodyViewHolder) holder;
                // There is no header row, so the position maps straight to the list index.
                myHolder.tvChangeReason.setText("订单编号："+listData.get(position).getOrderNum());
                myHolder.tvChangeTime.setText(listData.get(position).getDate());
                // Flag "1" is shown as a credit, for example price 50 becomes "+50" in red. Any
                // other flag shows "-50" in blue. equals is called on getFlag(), so a null flag
                // throws.
                if (listData.get(position).getFlag().equals("1")){
                    myHolder.tvChangeValue.setText("+"+listData.get(position).getPrice());
                    myHolder.tvChangeValue.setTextColor(mContext.getResources().getColor(R.color.red));
                }else {
                    myHolder.tvChangeValue.setText("-"+listData.get(position).getPrice());
                    myHolder.tvChangeValue.setTextColor(mContext.getResources().getColor(R.color.blue));
                }

            }
        }
    }


    @Override
    public int getItemCount() {
        return getBodySize();
    }



    // ----------------------item布局----------------------
    private static class BodyViewHolder extends RecyclerView.ViewHolder {
        TextView tvChangeReason;
        TextView tvChangeTime;
        TextView tvChangeValue;
        public BodyViewHolder(View itemView) {
            super(itemView);
            tvChangeReason = (TextView) itemView.findViewById(R.id.tv_change_reason);
            tvChangeTime = (TextView) itemView.findViewById(R.id.tv_change_time);
            tvChangeValue = (TextView) itemView.findViewById(R.id.tv_change_value);
        }
    }

    //-----------------------尾部布局-----------------------
    private static class FootViewHolder extends RecyclerView.ViewHolder {
        /**
         * Holds the default image and text views of a footer row.
         */
        private ImageView imgvDefault;
        private TextView tvDefaultData;

        public FootViewHolder(View itemView) {
            super(itemView);
            imgvDefault = (ImageView) itemView.findViewById(R.id.imgv_default);
            tvDefaultData = (TextView) itemView.findViewById(R.id.tv_default_data);
        }
    }

}

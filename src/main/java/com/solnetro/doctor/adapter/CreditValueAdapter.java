/*
 * Binds one row layout for each list entry, with no header or footer rows. Every holder is a
 * BodyViewHolder, so the cast in onBindViewHolder holds. Callers replace the list with setListData
 * and extend it with setAllData, and both redraw all rows.
 */
package com.solnetro.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnetro.doctor.R;
import com.solnetro.doctor.entity.DoctorStatementEntity;

import java.util.List;

/**
 * Rows of the statement's second tab (income not yet booked, or withdrawals under review), drawn
 * as IncomeStatementAdapter draws the first: order number, date, and the amount signed by its
 * flag.
 */
public class CreditValueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater mLayoutInflater;
    private Context mContext;
    private List<DoctorStatementEntity.DataBean.ResultBean.ContentBean> listData;

    /**
     * Takes an untyped List and keeps the reference itself, so the entries must be ContentBean
     * objects or binding will fail with a ClassCastException.
     */
    public CreditValueAdapter(Context context, List list) {
        this.mContext = context;
        this.listData = list;
        mLayoutInflater = LayoutInflater.from(mContext);
    }

    public void setListData(List<DoctorStatementEntity.DataBean.ResultBean.ContentBean> list) {
        // Keeps the given list itself; later changes the caller makes to it show up at the next
        // redraw.
        this.listData = list;
        notifyDataSetChanged();
    }

    /**
     * Appends to the current list, so a first page must have been set.
     */
    public void setAllData(List<DoctorStatementEntity.DataBean.ResultBean.ContentBean> list) {
        // Adds into the list object last set, which is the caller's own list, so that list grows
        // as well.
        this.listData.addAll(list);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BodyViewHolder(mLayoutInflater.inflate(R.layout.rv_body_credit_value, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BodyViewHolder myHolder = (BodyViewHolder) holder;
        // The position comes from RecyclerView and stays within getItemCount, which reads this
        // same list.
        DoctorStatementEntity.DataBean.ResultBean.ContentBean item = listData.get(position);
        myHolder.tvChangeReason.setText("订单编号：" + item.getOrderNum());
        myHolder.tvChangeTime.setText(item.getDate());
        // A flag of "1" shows the price with a plus sign in red. Any other flag, null included,
        // shows it with a minus sign in blue. For a price of 30, flag "1" gives +30 and flag "2"
        // gives -30.
        if ("1".equals(item.getFlag())) {
            myHolder.tvChangeValue.setText("+" + item.getPrice());
            myHolder.tvChangeValue.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            myHolder.tvChangeValue.setText("-" + item.getPrice());
            myHolder.tvChangeValue.setTextColor(mContext.getResources().getColor(R.color.blue));
        }
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, so nothing is bound before a list is set.
        return listData == null ? 0 : listData.size();
    }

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
}

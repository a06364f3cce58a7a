/*
 * Binds message entries to RecyclerView rows: a title or the fixed text "系统通知", the order number
 * after a "订单号：" label, the creation time, and an image loaded by Glide with ic_msg shown while
 * loading and on failure. setListData swaps in a new list and setAllData appends to the current
 * one, and both refresh every row. Binding and counting both read listData, and each checks it for
 * null, so with a null list the RecyclerView shows no rows.
 */
package com.solnetro.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solnetro.doctor.R;
import com.solnetro.doctor.entity.MsgEntity;
import com.solnetro.doctor.utils.StringEmptyUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息的适配器
 */

public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.MyViewHolder> {
    private LayoutInflater mLayoutInflater;
    private Context mContext;
    /**
     * Stored value whose setter also triggers a full refresh.
     */
    private String mTitleCode;
    private List<MsgEntity.DataBean.ContentBean> listData;

    public String getTitleCode() {
        return mTitleCode;
    }

    public void setTitleCode(String mTitleCode) {
        this.mTitleCode = mTitleCode;
        // Redraws all rows after the value changes.
        notifyDataSetChanged();
    }

    /**
     * 构造函数
     *
     * @param context
     * @param listData
     */
    public MessageAdapter(Context context, List listData) {
        this.mContext = context;
        // The field is always null at this point, and the next line overwrites it with the
        // caller's list anyway, so listData ends up exactly as passed in, possibly null.
        if (this.listData == null) {
            this.listData = new ArrayList<>();
        }
        this.listData = listData;
        this.mLayoutInflater = LayoutInflater.from(context);
    }


    public List<MsgEntity.DataBean.ContentBean> getListData() {
        return listData;
    }

    public void setListData(List<MsgEntity.DataBean.ContentBean> listData) {
        // Swaps in the given list object; a null here leaves an empty list on screen.
        this.listData = listData;
        notifyDataSetChanged();
    }

    public void setAllData(List<MsgEntity.DataBean.ContentBean> listData) {
        // Appends into the current list object, which is the caller's own list, so that list grows
        // too; listData must not be null here.
        this.listData.addAll(listData);
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach false applies its layout params while leaving attachment
        // to the RecyclerView.
        return new MyViewHolder(mLayoutInflater.inflate(R.layout.rv_item_message, parent, false));
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, int position) {


        if (listData != null) {
//            设置数据的一显示
            // An empty title shows the layout's own "系统通知", also on a recycled row.
            if (!StringEmptyUtil.isEmpty(listData.get(position).getTitle())) {
                holder.tvMessageType.setText(listData.get(position).getTitle());
            } else {
                // Setting the fallback text explicitly overwrites a title left over from the row's
                // previous item.
                holder.tvMessageType.setText("系统通知");
            }
            holder.tvMessageDesc.setText("订单号：" + listData.get(position).getOrderNum());
            holder.tvMessageTime.setText(listData.get(position).getCreateAt());
            // Glide loads asynchronously; calling into() again on a recycled ImageView cancels the
            // request made for its earlier item.
            Glide.with(mContext).load(listData.get(position).getUrl()).placeholder(R.mipmap.ic_msg).error(R.mipmap.ic_msg).into(holder.imMessageType);

        }
    }


    @Override
    public int getItemCount() {
        if (listData != null) {
            return listData.size();
        }
        // A null list yields zero rows, so onBindViewHolder is never asked for a position.
        return 0;
    }


    /**
     * Caches the row's views once at creation; imTip and flItem are looked up here but never set
     * during binding.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imMessageType;
        private TextView tvMessageType;
        private TextView tvMessageDesc;
        private TextView tvMessageTime;
        private ImageView imTip;
        private FrameLayout flItem;


        public MyViewHolder(View itemView) {
            super(itemView);
            flItem = (FrameLayout) itemView.findViewById(R.id.fl_item);
            imMessageType = (ImageView) itemView.findViewById(R.id.im_message_type);
            tvMessageDesc = (TextView) itemView.findViewById(R.id.tv_message_desc);
            tvMessageType = (TextView) itemView.findViewById(R.id.tv_message_type);
            tvMessageTime = (TextView) itemView.findViewById(R.id.tv_message_time);
            imTip = (ImageView) itemView.findViewById(R.id.im_tip);


        }
    }
}

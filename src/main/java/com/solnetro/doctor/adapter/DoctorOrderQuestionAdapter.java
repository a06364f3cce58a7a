/*
 * Shows patient health questions as a RecyclerView list in which every row uses the same body
 * layout. Data comes in through the constructor, setData (replaces the list) or setMoreData
 * (appends to the current list), and both setters redraw the whole list. getItemCount reports the
 * list size, and onBindViewHolder fills each row's time, sex, reply state, reply text, age and
 * name from the entity at that index. Tapping a row opens the chat list for that row's order.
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
import com.solnetro.doctor.entity.DoctorQuestionEntity;
import com.solnetro.doctor.ui.activity.chat.ui.ChatListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 功 能： 健康问题
 */

public class DoctorOrderQuestionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType returns only BODY_TYPE, and onCreateViewHolder builds a holder only for this
     * type, so it is the one row layout in use.
     */
    private static final int BODY_TYPE = 2;
    private static final int FOOT_TYPE = 3;
    /**
     * With headCount 0, isHead is false for every position, so adapter positions index listData
     * directly with no offset.
     */
    private int headCount = 0;
    private int footCount = 1;
    private LayoutInflater mLayoutInflater;


    private Context mContext;
    /**
     * Read by getItemCount, onBindViewHolder and the row click handlers; setData swaps the
     * reference, while setMoreData grows the list object in place.
     */
    private List<DoctorQuestionEntity.DataBean.ResultBean.ContentBean> listData;
    private ClickLocationData mClickLocationData;
    private ClickTransferData mClickTransferData;
    private List<BannerEntity.ItemList> mUrls;


    public DoctorOrderQuestionAdapter(Context context, List<DoctorQuestionEntity.DataBean.ResultBean.ContentBean> listData) {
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
     * A null list counts as zero rows, so the adapter can be attached before any data arrives.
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


    /**
     * With footCount 1 this is true for any position at or past the body size; with 5 items,
     * positions 0–4 are body rows and 5 would be the foot.
     */
    private boolean isFoot(int position) {
        return footCount != 0 && position >= getBodySize() + headCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case BODY_TYPE:
                holder = new BodyViewHolder(mLayoutInflater.inflate(R.layout.item_rv_doctor_question, parent, false));
                break;
        }
        return holder;
    }


    /**
     * 设置数据.
     *
     * @param data the data
     */
    public void setData(List<DoctorQuestionEntity.DataBean.ResultBean.ContentBean> data) {
        listData = data;
        notifyDataSetChanged();
    }

    /**
     * Calls addAll on the current list object, so listData must be non-null (from the constructor
     * or setData) first; the list object that was handed in also grows.
     */
    public void setMoreData(List<DoctorQuestionEntity.DataBean.ResultBean.ContentBean> content) {
        listData.addAll(content);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BodyViewHolder) {
            // Matches getBodySize: with no list there is nothing to read, so binding stops here.
            if (listData == null) {
                return;
            }

            ((BodyViewHolder) holder).tvPatientTime.setText(listData.get(position).getSendTime());

            // The sex code is an int: 0 shows 女, 1 shows 男 and any other value shows 未知, so every
            // bind overwrites the text left in a recycled holder.
            if (listData.get(position).getSex() == 0) {
                ((BodyViewHolder) holder).tvPatientSex.setText("女");
            } else if (listData.get(position).getSex() == 1) {
                ((BodyViewHolder) holder).tvPatientSex.setText("男");
            } else {
                ((BodyViewHolder) holder).tvPatientSex.setText("未知");
            }

            // Sender type 2 shows not-replied and 3 shows replied. Any other value clears tvState,
            // so a recycled holder does not keep the last row's state.
            if (listData.get(position).getSenderType() == 2) {
                ((BodyViewHolder) holder).tvState.setText("未回复");
            } else if (listData.get(position).getSenderType() == 3) {
                ((BodyViewHolder) holder).tvState.setText("已回复");
            } else {
                ((BodyViewHolder) holder).tvState.setText("");
            }
            ((BodyViewHolder) holder).tvCommit.setText("回复：" + listData.get(position).getContent());
            ((BodyViewHolder) holder).tvPatientAge.setText(String.valueOf(listData.get(position).getAge()));
            ((BodyViewHolder) holder).tvPatientName.setText(listData.get(position).getPatientName());

            ((BodyViewHolder) holder).rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The handler looks up listData by the position captured at bind time only
                    // when tapped, so it reads whatever list listData points to at that moment; it
                    // passes the order number, patient name, order id and "0" to
                    // ChatListActivity.start.
                    ChatListActivity.start(mContext,
                            listData.get(position).getOrderNum(),
                            listData.get(position).getPatientName(),
                            listData.get(position).getOrderId(), "0");
                }
            });
        }

    }

    /**
     * The row count is exactly the list size, with no extra header or footer rows even though
     * footCount is 1.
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
     * Finds each child view once per inflated row, so binding only sets text and listeners; rl is
     * the tap target that opens the chat.
     */
    private static class BodyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl;
        private View view;
        private TextView tvPatientTime;
        private TextView tvState;
        private TextView tvPatientAge;
        private TextView tvPatientName;
        private TextView tvDesrip;
        private TextView tvPrimayZd;
        private TextView tvPrimayCy;
        private TextView tvCommit;
        private ImageView imgvPic;
        private TextView tvPatientSex;
        private ImageView imgvTime;
        private View viewOne;
        private View viewTwo;
        private View viewThree;
        private TextView tvPatientDes;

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
            tvPrimayZd = (TextView) itemView.findViewById(R.id.tv_primay_zd);
            tvPrimayCy = (TextView) itemView.findViewById(R.id.tv_primay_cy);
        }
    }
}

/*
 * Lists appointment time ranges as toggle buttons, one per row, shown as "start~end". The CheckBox
 * state and background follow each entity's flag. A tap flips that flag in place, reports the
 * entity id and the new flag through ResultData, and redraws every row. getItemViewType returns
 * BODY_TYPE for every position and getItemCount counts only list items, so every row is a time
 * range.
 */
package com.solnetro.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.solnetro.doctor.R;
import com.solnetro.doctor.control.ClickLocationData;
import com.solnetro.doctor.control.ClickTransferData;
import com.solnetro.doctor.entity.AppointMentTimeEntity;
import com.solnetro.doctor.entity.BannerEntity;

import java.util.ArrayList;
import java.util.List;

public class TagAppointTimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<BannerEntity.ItemList> mUrls;
    private LayoutInflater mLayoutInflater;
    private ClickTransferData mClickTransferData;
    private ClickLocationData mClickLocationData;
    /**
     * Held by reference, so the caller's entities see the flag changes made by taps.
     */
    private List<AppointMentTimeEntity.DataBean> listData;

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
     * The only type returned by getItemViewType; onCreateViewHolder returns null for any other
     * type.
     */
    private final static int BODY_TYPE = 0x002;  //列表
    private final static int FOOT_TYPE = 0x003; //尾部
    /**
     * headCount and footCount feed only isHead and isFoot; with headCount 0, no position is a
     * header.
     */
    private int headCount = 0;
    private int footCount = 1;
    public TagAppointTimeAdapter(Context context, List<AppointMentTimeEntity.DataBean> listData) {
        mLayoutInflater = LayoutInflater.from(context);
        mContext = context;
        this.listData=listData;
        mUrls = new ArrayList<>();
    }

    private int getBodySize() {
        if (listData==null){
            return 0;
        }
        return listData.size();
    }


    /**
     * True only for positions below headCount; for example, with headCount 2, positions 0 and 1
     * are headers.
     */
    private boolean isHead(int position) {
        if (headCount == 0) {
            return false;
        } else if (position < headCount) {
            return true;
        }
        return false;
    }
    /**
     * With 5 list items and headCount 0, positions 5 and above count as footer while footCount is
     * non-zero.
     */
    private boolean isFoot(int position) {
        if (footCount == 0) {
            return false;
        } else if (position >= getBodySize() + headCount) {
            return true;
        }
        return false;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
       switch (viewType){
           case BODY_TYPE:
               return new TagAppointTimeAdapter.BodyViewHolder(mLayoutInflater.inflate(R.layout.item_rv_appointment_time, parent, false));
       }
       return null;
    }
    /**
     * The new list is stored by reference, not copied; null gives an empty view.
     */
    public void setData(List<AppointMentTimeEntity.DataBean> listData){
        this.listData=listData;
        notifyDataSetChanged();
    }
    /**
     * Appends to the current list, so a non-null list must already be set.
     */
    public void setMoreData(List<AppointMentTimeEntity.DataBean> listData){
        this.listData.addAll(listData);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BodyViewHolder){
            if (listData!=null){
                // Both checked state and background are set in each branch, so a recycled holder
                // never keeps the previous slot's look.
                if (listData.get(position).isFlag()){
                    ((BodyViewHolder) holder).mTvTime.setChecked(true);
                    ((BodyViewHolder) holder).mTvTime.setBackgroundResource(R.mipmap.ic_time_selected);
                }else {
                    ((BodyViewHolder) holder).mTvTime.setChecked(false);
                    ((BodyViewHolder) holder).mTvTime.setBackgroundResource(R.mipmap.ic_time_unselect);
                }
                ((BodyViewHolder) holder).mTvTime.setText(listData.get(position).getStartTime()+"~"+listData.get(position).getEndTime());
                ((BodyViewHolder) holder).mTvTime.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The CheckBox toggles its own state, but the full refresh then redraws it
                        // from the flag, which is the real state.
                        listData.get(position).setFlag(!listData.get(position).isFlag());
                        if (resultData!=null){
                            // Sends the flag value after the flip, so true means the slot was just
                            // selected.
                            resultData.setData(listData.get(position).getId(),listData.get(position).isFlag());
                        }
                        TagAppointTimeAdapter.this.notifyDataSetChanged();
                    }
                });
            }
        }


    }
    @Override
    public int getItemCount() {
        return  getBodySize();
    }

    @Override
    public int getItemViewType(int position) {
        return BODY_TYPE;
    }

    private static class BodyViewHolder extends RecyclerView.ViewHolder{
        private CheckBox mTvTime;
        public BodyViewHolder(View view) {
            super(view);
            mTvTime=view.findViewById(R.id.tv_time);
        }
    }
    private ResultData resultData;

    public ResultData getResultData() {
        return resultData;
    }

    public void setResultData(ResultData resultData) {
        this.resultData = resultData;
    }
    /**
     * setData gets the entity id and its new flag; this adapter never calls delData.
     */
    public interface ResultData{
        void setData(String id,boolean key);
        void delData(String id);
    }
}

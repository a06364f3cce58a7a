/*
 * Shows tag search results as rows, each with a CheckBox, the tag text and a delete icon. Ticking
 * the CheckBox flips the entity's check flag in place and redraws every row, without any callback.
 * Tapping delete sends only the entity id to resultData; the row stays until the caller changes
 * the list and calls setData. resultData is typed by the ResultData interface in
 * LvItemActivityTagSearchListAdapter, not by the one nested here. Every position is a body row, as
 * getItemViewType always returns BODY_TYPE.
 */
package com.solnetro.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnetro.doctor.R;
import com.solnetro.doctor.control.ClickLocationData;
import com.solnetro.doctor.control.ClickTransferData;
import com.solnetro.doctor.entity.BannerEntity;
import com.solnetro.doctor.entity.TagSearchEntity;

import java.util.ArrayList;
import java.util.List;

public class TagSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<BannerEntity.ItemList> mUrls;
    private LayoutInflater mLayoutInflater;
    private ClickTransferData mClickTransferData;
    private ClickLocationData mClickLocationData;
    /**
     * Held by reference, so changes to check flags are visible to whoever supplied the list.
     */
    private List<TagSearchEntity.DataBean.ResultBean.ContentBean> listData;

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
     * The only type getItemViewType returns; onCreateViewHolder returns null for any other type.
     */
    private final static int BODY_TYPE = 0x002;  //列表
    private final static int FOOT_TYPE = 0x003; //尾部
    /**
     * These counters are read only by isHead and isFoot; headCount 0 means no position is a
     * header.
     */
    private int headCount = 0;
    private int footCount = 1;
    public TagSearchAdapter(Context context, List<TagSearchEntity.DataBean.ResultBean.ContentBean> listData) {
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
     * True only for positions below headCount, so with headCount 0 it is always false.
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
     * With 3 results and headCount 0, positions 3 and above count as footer while footCount is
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
               return new BodyViewHolder(mLayoutInflater.inflate(R.layout.lv_item_activity_history_search_record, parent, false));
       }
       return null;
    }
    /**
     * Stores the caller's list by reference; null leaves zero rows.
     */
    public void setData(List<TagSearchEntity.DataBean.ResultBean.ContentBean> listData){
        this.listData=listData;
        notifyDataSetChanged();
    }
    /**
     * Appends to the current list, so setData or the constructor must have supplied a non-null
     * list first.
     */
    public void setMoreData(List<TagSearchEntity.DataBean.ResultBean.ContentBean> listData){
        this.listData.addAll(listData);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BodyViewHolder){
            if (listData!=null){
                // The checked state is set in both branches because recycled holders would
                // otherwise keep another tag's state.
                if (listData.get(position).isCheck()){
                    ((BodyViewHolder) holder).mTagCheck.setChecked(true);
                }else {
                    ((BodyViewHolder) holder).mTagCheck.setChecked(false);
                }
                ((BodyViewHolder) holder).mTvSearchHistoryRecord.setText(listData.get(position).getTag());
                ((BodyViewHolder) holder).mTagCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                      // Flips the stored flag; the full refresh then redraws the CheckBox from
                      // that flag.
                      listData.get(position).setCheck(!listData.get(position).isCheck());
                        TagSearchAdapter.this.notifyDataSetChanged();
                    }
                });
                ((BodyViewHolder) holder).mImgvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                     // Only the id is passed; without the callback a delete tap does nothing.
                     if (resultData!=null){
                         resultData.delData(listData.get(position).getId());
                     }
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

    /**
     * Caches the row's views once per holder; only the CheckBox, text and delete icon are used in
     * binding.
     */
    private static class BodyViewHolder extends RecyclerView.ViewHolder{
        private LinearLayout mLlItem;
        private CheckBox mTagCheck;
        private TextView mTvSearchHistoryRecord;
        private ImageView mImgvDelete;
        public BodyViewHolder(View view) {
            super(view);
            mLlItem=view.findViewById(R.id.ll_item);
            mTagCheck=view.findViewById(R.id.tag_check);
            mTvSearchHistoryRecord=view.findViewById(R.id.tv_search_history_record);
            mImgvDelete=view.findViewById(R.id.imgv_delete);
        }
    }
    /**
     * Typed by another adapter's interface, so setResultData accepts only that type.
     */
    private LvItemActivityTagSearchListAdapter.ResultData resultData;

    public LvItemActivityTagSearchListAdapter.ResultData getResultData() {
        return resultData;
    }

    public void setResultData(LvItemActivityTagSearchListAdapter.ResultData resultData) {
        this.resultData = resultData;
    }
    /**
     * Same two callbacks as the other interface, but setData takes a String key here; it is not
     * the type of resultData.
     */
    public interface ResultData{
        void setData(String id,String key);

        void delData(String id);
    }
}

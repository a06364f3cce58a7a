/*
 * Lists search tags as rows, each holding a check box, the tag text and a delete icon. Adapter
 * positions index listData directly, since there is no header and every row is BODY_TYPE. Ticking
 * a row flips the check flag stored in the entry itself and clears the flag on other entries, then
 * refreshes so each check box is redrawn from the model. Deleting leaves the list unchanged here:
 * it passes the entry's id to the ResultData callback, if one is set, and removal is up to that
 * callback's owner.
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

/**
 * 标签搜索适配器
 */
public class SecondTagSearchAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int BODY_TYPE = 2;
    private static final int FOOT_TYPE = 3;
    private LayoutInflater mLayoutInflater;
    /**
     * No header rows, so position p is listData entry p.
     */
    private int headCount = 0;
    private int footCount = 1;
    private Context mContext;
    private ClickLocationData mClickLocationData;
    private ClickTransferData mClickTransferData;

    private List<TagSearchEntity.DataBean.ResultBean.ContentBean> listData;
    private List<BannerEntity.ItemList> mUrls;
    /**
     * Delete callback, typed with the ResultData interface declared in
     * LvItemActivityTagSearchListAdapter; it stays null until setResultData is called.
     */
    private LvItemActivityTagSearchListAdapter.ResultData resultData;

    /**
     * 构造方法
     *
     * @param ctx      上下文
     * @param listData 数据
     */
    public SecondTagSearchAdapter(Context ctx, List<TagSearchEntity.DataBean.ResultBean.ContentBean> listData) {
        this.mLayoutInflater = LayoutInflater.from(ctx);
        this.mContext = ctx;
        this.listData = listData;
        mUrls = new ArrayList<>();
    }

    /**
     * get set
     *
     * @return
     */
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
     * 获取body数量
     *
     * @return
     */
    private int getBodySize() {
        // A null list gives 0 rows.
        if (listData == null) {
            return 0;
        }
        return listData.size();
    }

    /**
     * 获取head
     *
     * @param position
     * @return
     */
    private boolean isHead(int position) {
        return headCount != 0 && position < headCount;
    }

    /**
     * 获取foot
     *
     * @param position
     * @return
     */
    private boolean isFoot(int position) {
        return footCount != 0 && position >= (getBodySize() + headCount);
    }

    /**
     * 获取item类型
     *
     * @param position
     * @return
     */
    @Override
    public int getItemViewType(int position) {
        return BODY_TYPE;
    }

    /**
     * 创建view
     *
     * @param parent
     * @param viewType
     * @return
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case BODY_TYPE:
                // Rows use the search-history record layout.
                return new BodyViewHolder(mLayoutInflater.inflate(R.layout.lv_item_activity_history_search_record, parent, false));
            default:
                break;
        }
        return null;
    }

    public void setData(List<TagSearchEntity.DataBean.ResultBean.ContentBean> listData) {
        this.listData = listData;
        notifyDataSetChanged();
    }

    public void setMoreData(List<TagSearchEntity.DataBean.ResultBean.ContentBean> list) {
        // Appends into the held list, which must be non-null, and so also grows the caller's list
        // object.
        this.listData.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * 初始化viewHolder
     *
     * @param holder
     * @param position
     */
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BodyViewHolder) {
            if (null != listData) {
                // The check box is set from the entry's flag on each bind, both ways, so a
                // recycled row never keeps the tick of the row it showed before.
                if (listData.get(position).isCheck()) {
                    ((BodyViewHolder) holder).mTagCheck.setChecked(true);
                } else {
                    ((BodyViewHolder) holder).mTagCheck.setChecked(false);
                }
                ((BodyViewHolder) holder).mTvSearchHistoryRecord.setText(listData.get(position).getTag());
                ((BodyViewHolder) holder).mTagCheck.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Flips the tapped tag's flag in the model. The loop below then clears
                        // the flags of the other rows, so at most one main tag is ticked.
                        listData.get(position).setCheck(!listData.get(position).isCheck());
                        // The tapped entry's id, read after its flag flipped, is what the loop
                        // below compares each entry's id against to pick which flags to clear.
                        String id = listData.get(position).getId();
                        for (int i = 0; i < listData.size(); i++) {
                            if (listData.get(i).getId() != id) {
                                listData.get(i).setCheck(false);
                            }
                        }
                        // A full refresh redraws every check box from the updated flags.
                        notifyDataSetChanged();
                    }
                });
                ((BodyViewHolder) holder).mImgvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Without a callback, a delete tap does nothing.
                        if (resultData != null) {
                            // Only the id is passed; the list and its rows stay as they are until
                            // new data is set.
                            resultData.delData(listData.get(position).getId());
                        }
                    }
                });
            }
        }
    }

    public LvItemActivityTagSearchListAdapter.ResultData getResultData() {
        return resultData;
    }

    public void setResultData(LvItemActivityTagSearchListAdapter.ResultData resultData) {
        this.resultData = resultData;
    }
    /**
     * 获取list
     *
     * @return
     */
    @Override
    public int getItemCount() {
        return getBodySize();
    }

    /**
     * body ViewHolder
     */
    private static class BodyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout mLlItem;
        /**
         * The check box, whose click handler keeps the entries' check flags in step with the
         * ticks.
         */
        private CheckBox mTagCheck;
        private TextView mTvSearchHistoryRecord;
        private ImageView mImgvDelete;

        public BodyViewHolder(View itemView) {
            super(itemView);
            mLlItem = (LinearLayout) itemView.findViewById(R.id.ll_item);
            mTagCheck = (CheckBox) itemView.findViewById(R.id.tag_check);
            mTvSearchHistoryRecord = (TextView) itemView.findViewById(R.id.tv_search_history_record);
            mImgvDelete = (ImageView) itemView.findViewById(R.id.imgv_delete);
        }
    }

    /**
     * Callback shape for sending back a tag with its id and for requesting deletion by id; the
     * resultData field above uses the same-named interface from LvItemActivityTagSearchListAdapter
     * instead.
     */
    public interface ResultData {
        public void setData(String tag,String id);
        public void delData(String id);
    }
}

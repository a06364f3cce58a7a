/*
 * Shows tag search results as rows with a check box, the tag text and a delete icon. A tap on the
 * row flips the check flag kept in the entity itself, so selection lives in the caller's list and
 * survives row recycling; the caller reads the selected tags from that list. A tap on the delete
 * icon only reports the item's id through ResultData.delData. Rows are inflated once and their
 * views kept in a ViewHolder stored as the row's tag.
 */
package com.solnetro.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnetro.doctor.R;
import com.solnetro.doctor.entity.TagSearchEntity;

import java.util.ArrayList;
import java.util.List;

public class LvItemActivityTagSearchListAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor's list; the entities in it also hold each row's check state.
     */
    private List<TagSearchEntity.DataBean.ResultBean.ContentBean> mDatas = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Optional listener for delete taps; with none set, those taps do nothing.
     */
    private ResultData resultData;

    public LvItemActivityTagSearchListAdapter(Context context, List<TagSearchEntity.DataBean.ResultBean.ContentBean> datas) {
        this.context = context;
        this.mDatas = datas;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public TagSearchEntity.DataBean.ResultBean.ContentBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, not stable across changes to the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.lv_item_activity_history_search_record, null);
            // The holder in the tag means the four views are looked up once per inflated row.
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    protected class ViewHolder {
        private LinearLayout mLlItem;
        private CheckBox mTagCheck;
        private TextView mTvSearchHistoryRecord;
        private ImageView mImgvDelete;

        public ViewHolder(View view) {
            mLlItem = (LinearLayout)view.findViewById(R.id.ll_item);
            mTagCheck = (CheckBox) view.findViewById(R.id.tag_check);
            mTvSearchHistoryRecord = (TextView) view.findViewById(R.id.tv_search_history_record);
            mImgvDelete = (ImageView) view.findViewById(R.id.imgv_delete);
        }
    }

    private void initializeViews(final TagSearchEntity.DataBean.ResultBean.ContentBean object, final ViewHolder holder) {
        holder.mTvSearchHistoryRecord.setText(object.getTag());
        // The check box shows the item's flag, also on a recycled row. It takes no taps of its
        // own: a tap on it goes to the row, which flips the flag.
        holder.mTagCheck.setChecked(object.isCheck());
        holder.mTagCheck.setClickable(false);
        // The listener captures this bind's item and holder, so a recycled row toggles the item it
        // currently shows.
        holder.mLlItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The entity's flag is changed first and the box copies it, so only this row is
                // updated and no full refresh is needed; for example, a flag of false becomes true
                // and the box becomes checked.
                object.setCheck(!object.isCheck());
                holder.mTagCheck.setChecked(object.isCheck());
            }
        });
        holder.mImgvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This adapter does not remove the item; dropping it from the list and refreshing
                // is left to the listener.
                if(resultData != null){resultData.delData(object.getId());}
            }
        });
    }
    
    
    public ResultData getResultData() {
        return resultData;
    }

    public void setResultData(ResultData resultData) {
        this.resultData = resultData;
    }

    /**
     * Carries the data for selection and delete callbacks; delData takes the id of the row whose
     * delete icon was tapped.
     */
    public interface ResultData {
        void setData(String name, String id);
        void delData(String id);
    }
}

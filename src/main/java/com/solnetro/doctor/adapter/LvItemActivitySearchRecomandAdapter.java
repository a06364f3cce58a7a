/*
 * Lists suggestions by hospital name and passes the tapped entry's name and ID to the ResultData
 * callback the caller sets. setDatas swaps in a new list and redraws. Rows reuse a holder stored
 * in the view's tag.
 */
package com.solnetro.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnetro.doctor.R;
import com.solnetro.doctor.entity.SearchSuggestContentEntity;

import java.util.ArrayList;
import java.util.List;

//医院搜索提示
public class LvItemActivitySearchRecomandAdapter extends BaseAdapter {
    /**
     * The constructor replaces this empty default with its argument, which may be null. getCount
     * treats null as zero rows.
     */
    private List<SearchSuggestContentEntity.DataBean> mDatas = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;
    private ResultData resultData;
    public LvItemActivitySearchRecomandAdapter(Context context, List<SearchSuggestContentEntity.DataBean> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
        layoutInflater = LayoutInflater.from(context);
    }

    public List<SearchSuggestContentEntity.DataBean> getmDatas() {
        return mDatas;
    }

    /**
     * This stores the reference, not a copy, so later changes the caller makes to the list appear
     * on the next redraw.
     */
    public void setDatas(List<SearchSuggestContentEntity.DataBean> mDatas) {
        this.mDatas = mDatas;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    @Override
    public SearchSuggestContentEntity.DataBean getItem(int i) {
        // There is no null guard here, but the list view only asks for positions below getCount.
        return mDatas.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        if (convertView == null) {
            // A null parent means the layout params on the row root are ignored.
            convertView = layoutInflater.inflate(R.layout.lv_item_activity_search, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }
        SearchSuggestContentEntity.DataBean item = getItem(i);
        // Both the new-view and reused-view paths read the holder back from the tag.
        holder = (ViewHolder) convertView.getTag();
        initializeViews(item, holder);
        return convertView;


    }

    private void initializeViews(final SearchSuggestContentEntity.DataBean item, ViewHolder holder) {
        // When an entry is null, the reused view keeps the previous row's text and listener.
        if (item != null) {
            holder.mTvSearchHistoryRecord.setText(item.getHospitalName());
            // A new listener is attached on each bind and captures this item, so a tap reports the
            // entry currently shown.
            holder.mTvSearchHistoryRecord.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that happen before setResultData has been called are ignored.
                    if (resultData != null) {
                        resultData.setData(item.getHospitalName(), item.getId());
                    }
                }
            });
        }
    }

    public ResultData getResultData() {
        return resultData;
    }

    public void setResultData(ResultData resultData) {
        this.resultData = resultData;
    }

    protected class ViewHolder {
        private TextView mTvSearchHistoryRecord;

        public ViewHolder(View convertView) {
            mTvSearchHistoryRecord = (TextView) convertView.findViewById(R.id.tv_search_history_record);

        }
    }

    /**
     * The callback receives the tapped hospital's name and ID.
     */
    public interface ResultData {
        void setData(String name, String id);
    }
}

/*
 * Lists suggestions by school name and passes the tapped entry's name and ID to a ResultData
 * callback the caller sets. Each row is bound on every getView through a holder kept in the view's
 * tag. The list comes only from the constructor, because this class has no setter to replace it.
 */
package com.solnetro.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solnetro.doctor.R;
import com.solnetro.doctor.entity.SearchShcoolEntity;

import java.util.ArrayList;
import java.util.List;

public class LvItemActivitySearchSchoolRecomandAdapter extends BaseAdapter {
    /**
     * The constructor overwrites this default with the list it is given.
     */
    private List<SearchShcoolEntity.DataBean> mDatas = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;
    private ResultData resultData;

    public LvItemActivitySearchSchoolRecomandAdapter(Context context, List<SearchShcoolEntity.DataBean> mDatas) {
        this.context = context;
        this.mDatas = mDatas;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        // Unlike the hospital suggestion adapter, this one has no null guard, so a null list
        // throws here.
        return mDatas.size();
    }

    @Override
    public SearchShcoolEntity.DataBean getItem(int i) {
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
        SearchShcoolEntity.DataBean item = getItem(i);
        holder = (ViewHolder) convertView.getTag();
        initializeViews(item, holder);
        return convertView;
    }

    private void initializeViews(final SearchShcoolEntity.DataBean item, ViewHolder holder) {

        // The item is not null-checked, so a null entry throws here.
        holder.mTvSearchHistoryRecord.setText(item.getSchoolName());
        // A new listener is attached on each bind and captures this item, so a tap reports the
        // school currently shown.
        holder.mTvSearchHistoryRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that happen before setResultData has been called are ignored.
                if (resultData != null) {
                    resultData.setData(item.getSchoolName(), item.getId());
                }
            }
        });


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
     * The callback receives the tapped school's name and ID.
     */
    public interface ResultData {
        void setData(String name, String id);
    }
}

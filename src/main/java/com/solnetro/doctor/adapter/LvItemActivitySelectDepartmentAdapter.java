/*
 * Lists department entries as radio-button rows in a ListView and hands the tapped entry's
 * department name and id to a ResultData listener that the caller sets. getView inflates a row
 * only when none is recycled, keeps the RadioButton in a ViewHolder stored as the row's tag, and
 * rebinds text and click handler on every call. The adapter keeps the caller's list object itself,
 * so it reads that list's current contents on every call.
 */
package com.solnetro.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.solnetro.doctor.R;
import com.solnetro.doctor.entity.DoctorDepartmentEntity;

import java.util.ArrayList;
import java.util.List;

public class LvItemActivitySelectDepartmentAdapter extends BaseAdapter {

    /**
     * The empty list is only a starting value; the constructor replaces it with the caller's list,
     * which must not be null for getCount to work.
     */
    private List<DoctorDepartmentEntity.DataBean> mDatas = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Optional listener; while it is null, taps on a row do nothing.
     */
    private ResultData resultData;

    public LvItemActivitySelectDepartmentAdapter(Context context, List<DoctorDepartmentEntity.DataBean> datas) {
        this.context = context;
        this.mDatas = datas;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public DoctorDepartmentEntity.DataBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the position, so it does not follow an item when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.lv_item_activity_choose_data, null);
            // Keeping the holder in the tag means findViewById runs once per inflated row, not on
            // every bind.
            convertView.setTag(new ViewHolder(convertView));
        }
        initializeViews(getItem(position), (ViewHolder) convertView.getTag());
        return convertView;
    }

    protected class ViewHolder {
        private RadioButton mTvSearchHistoryRecord;

        public ViewHolder(View view) {
            mTvSearchHistoryRecord = (RadioButton) view.findViewById(R.id.tv_search_history_record);
        }
    }

    private void initializeViews(final DoctorDepartmentEntity.DataBean object, ViewHolder holder) {
        holder.mTvSearchHistoryRecord.setText(object.getDepartmentName());
        // A new listener is set on every bind so that a recycled row reports the item now at its
        // position, not the one it showed before.
        holder.mTvSearchHistoryRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is read at tap time, so one set after the rows were bound still
                // receives taps.
                if (resultData != null) {
                    resultData.setData(object.getDepartmentName(), object.getId());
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

    /**
     * Receives the tapped entry's display name and id.
     */
    public interface ResultData {
        void setData(String name, String id);
    }
}

/*
 * Lists DoctorZcEntity entries as radio-button rows in a ListView and hands the tapped entry's
 * title name and id to a ResultData listener that the caller sets. A row is inflated only when
 * none is recycled; its RadioButton is kept in a ViewHolder stored as the row's tag, and text and
 * click handler are rebound on every getView call. The adapter reads the caller's list object
 * directly rather than a copy.
 */
package com.solnetro.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;

import com.solnetro.doctor.R;
import com.solnetro.doctor.entity.DoctorZcEntity;

import java.util.ArrayList;
import java.util.List;

public class LvItemActivitySelectZcAdapter extends BaseAdapter {

    /**
     * Replaced by the constructor's list; a null list there makes getCount fail.
     */
    private List<DoctorZcEntity.DataBean> mDatas = new ArrayList<>();
    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * Optional listener; with none set, taps are ignored.
     */
    private ResultData resultData;

    public LvItemActivitySelectZcAdapter(Context context, List<DoctorZcEntity.DataBean> datas) {
        this.context = context;
        this.mDatas = datas;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return mDatas.size();
    }

    @Override
    public DoctorZcEntity.DataBean getItem(int position) {
        return mDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when the list is reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.lv_item_activity_choose_data, null);
            // The holder saved as the tag spares a findViewById call on each later bind of this
            // row.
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

    private void initializeViews(final DoctorZcEntity.DataBean object, ViewHolder holder) {
        holder.mTvSearchHistoryRecord.setText(object.getTitleName());
        // Set again on every bind so a recycled row reports its current item.
        holder.mTvSearchHistoryRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked at tap time, so a listener set after binding still gets taps.
                if (resultData != null) {
                    resultData.setData(object.getTitleName(), object.getId());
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
     * Receives the tapped entry's title name and id.
     */
    public interface ResultData {
        void setData(String name, String id);
    }
}

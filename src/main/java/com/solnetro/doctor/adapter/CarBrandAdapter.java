/*
 * Shows each entry's name in one TextView row and tracks one selected position. The selected row
 * is drawn with a white background and primary-colour text, and the others stay transparent and
 * black. A tap records the position, redraws every row so the old highlight clears, then calls
 * onPick. Subclasses override onPick to send a different event; this base posts an EventBus event
 * tagged "brandid".
 */
package com.solnetro.doctor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnetro.doctor.R;
import com.solnetro.doctor.entity.CarBrandEntity;
import com.solnetro.doctor.entity.SelectCarResultEntity;
import com.solnetro.doctor.utils.EventUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

//选择城市：省份列表，点击后发 "brandid"，选中的一行高亮
public class CarBrandAdapter extends RecyclerView.Adapter<CarBrandAdapter.ViewHolder> {
    protected Context mContext;
    protected List<CarBrandEntity.DataBean> mDatas;
    /**
     * -1 means no row is selected. It is reset whenever the data is replaced, so an old index
     * can't highlight a row of the new list.
     */
    private int mSelected = -1;

    public CarBrandAdapter(Context context, List<CarBrandEntity.DataBean> datas) {
        mContext = context;
        mDatas = datas;
    }

    public void setDatas(List<CarBrandEntity.DataBean> datas) {
        mDatas = datas;
        mSelected = -1;
        // Redraws every row with the new list and no highlight.
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_rv_area, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final CarBrandEntity.DataBean data = mDatas.get(position);
        holder.mTvName.setText(data.getName());
        holder.mTvName.setBackgroundColor(position == mSelected ? Color.WHITE : Color.TRANSPARENT);
        holder.mTvName.setTextColor(position == mSelected ? mContext.getResources().getColor(R.color.colorPrimary) : Color.BLACK);
        // A final copy of the position taken at bind time, for the anonymous listener to read.
        final int index = position;
        holder.mTvName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelected = index;
                // Redraws all rows, because the row that was selected before must lose its
                // highlight too.
                notifyDataSetChanged();
                onPick(data);
            }
        });
    }

    /**
     * 省份：名称同时作为所属省份名带出
     */
    protected void onPick(CarBrandEntity.DataBean data) {
        // Passes the name a second time as the third value; CarTypeAdapter sends null there
        // instead.
        EventBus.getDefault().post(new EventUtil("brandid", new SelectCarResultEntity(data.getId(), data.getName(), data.getName())));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows, not an exception.
        return mDatas == null ? 0 : mDatas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;

        ViewHolder(View itemView) {
            super(itemView);
            mTvName = (TextView) itemView.findViewById(R.id.tv_area_name);
        }
    }
}

/*
 * Builds a list with one header row at position 0 followed by one body row per entry in mDatas.
 * getItemViewType and onBindViewHolder both use isHead to tell the header apart from body rows,
 * and a body row at adapter position p reads mDatas at p minus headCount. setDatas replaces the
 * list and redraws it, and getItemCount counts the header even when the list is null.
 */
package com.solnetro.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnetro.doctor.R;
import com.solnetro.doctor.entity.CarBrandEntity;

import java.util.List;

public class EvaluateAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int HEAD_TYPE = 1;
    private static final int BODY_TYPE = 2;
    private static final int FOOT_TYPE = 3;
    /**
     * With a value of 1, isHead reserves exactly position 0 for the header layout.
     */
    private int headCount = 1;
    protected List<CarBrandEntity.DataBean> mDatas;

    protected LayoutInflater mInflater;
    protected Context mContext;

    public EvaluateAdapter(Context context, List<CarBrandEntity.DataBean> Data) {
        mContext = context;
        mDatas = Data;
        mInflater = LayoutInflater.from(context);

    }

    /**
     * Returns the adapter's own list reference, so changes made through it show up after the next
     * refresh.
     */
    public List<CarBrandEntity.DataBean> getDatas() {
        return mDatas;
    }

    public void setDatas(List<CarBrandEntity.DataBean> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }


    private boolean isHead(int position) {
        return headCount != 0 && position < headCount;
    }


    /**
     * Position 0 maps to HEAD_TYPE and every later position maps to BODY_TYPE, which selects the
     * layout inflated in onCreateViewHolder.
     */
    @Override
    public int getItemViewType(int position) {
        if (isHead(position)) {
            return HEAD_TYPE;
        }
        return BODY_TYPE;
    }


    /**
     * The header and body holders look up the same view ids but inflate different layouts.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case HEAD_TYPE:
                holder = new HeadViewHolder(mInflater.inflate(R.layout.item_rv_evalute_header, parent, false));
                break;

            case BODY_TYPE:
                holder = new BodyViewHolder(mInflater.inflate(R.layout.item_rv_evalute, parent, false));
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // header rows have no data item; body rows are shifted by the header count
        if (isHead(position)) {
            return;
        }
        // With 3 items the count is 4, and position 3 reads mDatas.get(2); position 1 reads index
        // 0.
        CarBrandEntity.DataBean data = mDatas.get(position - headCount);

    }

    @Override
    public int getItemCount() {
        // A null list still gives 1, so the header is shown while there is no data.
        return mDatas != null ? mDatas.size() + headCount : headCount;
    }

    public static class BodyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvUserName;
        private TextView tvUserMyNum;
        private TextView tv;
        private TextView tvUserServiceNum;
        private TextView tvUserContent;
        private TextView tvDate;

        public BodyViewHolder(View itemView) {
            super(itemView);

            tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            tvUserMyNum = (TextView) itemView.findViewById(R.id.tv_user_my_num);
            tv = (TextView) itemView.findViewById(R.id.tv);
            tvUserServiceNum = (TextView) itemView.findViewById(R.id.tv_user_service_num);
            tvUserContent = (TextView) itemView.findViewById(R.id.tv_user_content);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }

    }

    public static class HeadViewHolder extends RecyclerView.ViewHolder {
        private TextView tvUserName;
        private TextView tvUserMyNum;
        private TextView tv;
        private TextView tvUserServiceNum;
        private TextView tvUserContent;
        private TextView tvDate;

        public HeadViewHolder(View itemView) {
            super(itemView);

            tvUserName = (TextView) itemView.findViewById(R.id.tv_user_name);
            tvUserMyNum = (TextView) itemView.findViewById(R.id.tv_user_my_num);
            tv = (TextView) itemView.findViewById(R.id.tv);
            tvUserServiceNum = (TextView) itemView.findViewById(R.id.tv_user_service_num);
            tvUserContent = (TextView) itemView.findViewById(R.id.tv_user_content);
            tvDate = (TextView) itemView.findViewById(R.id.tv_date);
        }
    }
}

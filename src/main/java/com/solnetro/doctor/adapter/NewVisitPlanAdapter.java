/*
 * Shows each visit-plan entry's patient name and hospital as one RecyclerView row. There is one
 * view type, and each row's views are cached in a MyHolder built in onCreateViewHolder. The
 * adapter keeps the caller's list object, so its contents must be current when the view binds.
 */
package com.solnetro.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnetro.doctor.R;
import com.solnetro.doctor.entity.NewVisitPlanEntity;

import java.util.List;

public class NewVisitPlanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private List<NewVisitPlanEntity> mList;

    public NewVisitPlanAdapter(Context context, List<NewVisitPlanEntity> entityList) {
        this.mContext = context;
        this.mList = entityList;
    }

    @Override
    public int getItemCount() {
        // Needs a non-null list; the count decides which positions are bound.
        return mList.size();

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row gets the parent's layout
        // params.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_new_visit_plan, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder creates only MyHolder, so this check passes for every row.
        if (holder instanceof MyHolder) {
            if (mList == null) {
                return;
            }
            MyHolder viewHolder = (MyHolder) holder;
            viewHolder.mTvPatientName.setText(mList.get(position).getName());
            viewHolder.mTvPatientHos.setText(mList.get(position).getHospital());
        }
    }

    /**
     * Holds the name and hospital text views, found once for each created row.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView mTvPatientName;
        TextView mTvPatientHos;

        public MyHolder(View itemView) {
            super(itemView);
            mTvPatientName = (TextView) itemView.findViewById(R.id.tv_patient_name);
            mTvPatientHos = (TextView) itemView.findViewById(R.id.tv_patient_hos);

        }
    }
}

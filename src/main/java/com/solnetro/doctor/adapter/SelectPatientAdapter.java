/*
 * Shows patient names as rows in a RecyclerView, optionally with a check image per row. The list
 * is replaced or extended through notifyAdapter and is read by getItemCount and onBindViewHolder.
 * mEditMode decides whether each row shows its check image, and in that case which icon matches
 * the entity's isSelect value. Row taps go to the registered listener, which gets the tapped index
 * and the adapter's live list, so it can change selection flags and then refresh the adapter.
 */
package com.solnetro.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnetro.doctor.R;
import com.solnetro.doctor.entity.SelectPatientEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * @description:选择病人的Adapter
 */
public class SelectPatientAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Kept from the constructor; binding inflates from the parent's context instead.
     */
    private Context context;
    /**
     * Null until data is first set; getItemCount and getSelectPatientList both handle that case.
     */
    private List<SelectPatientEntity> mSelectPatientList;
    private OnItemClickListener mOnItemClickListener;

    private int secret = 0;
    private String title = "";
    /**
     * Any value other than MYLIVE_MODE_CHECK (0) makes every row show its check image.
     */
    int mEditMode = 0; //默认选择模式
    private static final int MYLIVE_MODE_CHECK = 0;

    public SelectPatientAdapter(Context context) {
        super();
        this.context = context;
    }

    /**
     * 刷新数据
     * @param mSelectPatientList 数据List
     * @param append 是否追加
     */
    public void notifyAdapter(List<SelectPatientEntity> mSelectPatientList, boolean append) {
        // With append false the caller's list is stored by reference, not copied; with append true
        // the new items are added to the current list, which must already be set.
        if (!append) {
            this.mSelectPatientList = mSelectPatientList;
        } else
            this.mSelectPatientList.addAll(mSelectPatientList);
        // Redraws every row, because the change is not tracked by range.
        notifyDataSetChanged();
    }


    /**
     * Creates the list on demand, so callers never get null, and stores it. A later notifyAdapter
     * call with append true then has a list to add to.
     */
    public List<SelectPatientEntity> getSelectPatientList() {
        if (mSelectPatientList == null) {
            mSelectPatientList = new ArrayList<>();
        }
        return mSelectPatientList;

    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_select_patient, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // Gives 0 before any data is set, so the RecyclerView shows no rows instead of reading a
        // null list.
        return mSelectPatientList != null ? mSelectPatientList.size() : 0;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Positions map one-to-one onto list indices; this adapter has no header or footer rows.
        final SelectPatientEntity entity = mSelectPatientList.get(position);
        if (holder instanceof MyViewHolder){
            MyViewHolder viewHolder = (MyViewHolder)holder;
            viewHolder.mTvTitle.setText(entity.getName());
            //判断是否编辑状态
            if (mEditMode == MYLIVE_MODE_CHECK){
                viewHolder.mCheckBox.setVisibility(View.GONE);
            }else {
                viewHolder.mCheckBox.setVisibility(View.VISIBLE);
                // Both icons are set explicitly because recycled holders would otherwise keep the
                // previous row's image.
                if (entity.isSelect()){
                    viewHolder.mCheckBox.setImageResource(R.mipmap.ic_checked);
                }else {
                    viewHolder.mCheckBox.setImageResource(R.mipmap.ic_uncheck);
                }
            }
            // The listener is looked up at click time, so one set after binding still receives
            // taps. The index is the position captured at bind time.
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListener != null){
                        mOnItemClickListener.onItemClickListener(position,mSelectPatientList);
                    }
                }
            });
        }

    }

    /**
     * Looks up the row's views once, so binding does not search the layout on every call.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder{

        ImageView mRadioImg;
        TextView mTvTitle;
        RelativeLayout mRootView;
        ImageView mCheckBox;

        public MyViewHolder(View view) {
            super(view);
            mRadioImg = view.findViewById(R.id.radio_img);
            mTvTitle = view.findViewById(R.id.tv_title);
            mRootView = view.findViewById(R.id.root_view);
            mCheckBox = view.findViewById(R.id.check_box);
        }

    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }

    /**
     * 设置编辑状态值
     * @param mode
     */
    public void setEditMode(int mode) {
        // The refresh makes check images appear or disappear on rows that are already on screen.
        mEditMode = mode;
        notifyDataSetChanged();
    }

    // 定义自定义接口
    public interface OnItemClickListener {
        // 定义一个抽象方法onItemClickListener，它的参数是（p),即被点击的Items的索引
        void onItemClickListener(int position, List<SelectPatientEntity> patientList);

    }
}

/*
 * Drives a RecyclerView of the patients in one group. The last element of the list is always drawn
 * as an "add" tile instead of a patient, so the data list is expected to end with a placeholder
 * entry. Tapping the add tile opens SelectPatientActivity with fromId "1" and this adapter's
 * groupId. A tap on a patient's icon reports its position through OnItemClickListenerupd, and a
 * tap on its delete icon reports view and position through OnItemClickListener.
 */
package com.solnetro.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetro.doctor.R;
import com.solnetro.doctor.entity.GroupPatientAddDeleteEntity;
import com.solnetro.doctor.ui.activity.patient.SelectPatientActivity;

import java.util.List;

public class GroupPatientAddDeleteAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * onCreateViewHolder chooses the layout and holder class from these two values.
     */
    private static final int ITEM_VIEW_TYPE_FOOTER = 0;
    private static final int ITEM_VIEW_TYPE_ITEM = 1;
    private Context mContext;
    private List<GroupPatientAddDeleteEntity> mList;
    private OnItemClickListener mOnItemClickListener;
    private OnItemClickListenerupd mOnItemClickListenerupd;
    /**
     * Nothing in this class assigns is_edit after this line, so the check in the delete handler
     * always lets the tap through.
     */
    private Boolean is_edit = false;
    private String groupId;

    public GroupPatientAddDeleteAdapter(Context mContext, List<GroupPatientAddDeleteEntity> list,String groupId) {
        this.mContext = mContext;
        this.mList = list;
        this.groupId = groupId;
    }

    /**
     * With 4 entries, position 3 is the footer and positions 0 to 2 are patients. With 1 entry,
     * position 0 is the footer. With an empty list, no position matches.
     */
    public boolean isFOOTER(int position) {
        if (position == mList.size() - 1) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        if (isFOOTER(position)) {
            type = ITEM_VIEW_TYPE_FOOTER;
        } else {
            type = ITEM_VIEW_TYPE_ITEM;
        }
        return type;

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == ITEM_VIEW_TYPE_FOOTER) {
            //自定义Layout
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_add_patient, null);
            ViewHolderAdd holder = new ViewHolderAdd(view);//创建一个ViewHolder
            holder.img_add = (ImageView) view.findViewById(R.id.img_add);
            holder.tv_patient_add = (TextView) view.findViewById(R.id.tv_patient_add);
            return holder;
        } else {
            // Patient rows get their own layout, which has a photo, a delete badge and a name.
            View inflate = LayoutInflater.from(mContext).inflate(R.layout.item_add_and_delete_patient, null);
            //创建一个ViewHolder
            ViewHolder holder = new ViewHolder(inflate);
            holder.imageIcon = (ImageView)inflate.findViewById(R.id.imgv_patient_img);
            holder.imageDelete = (ImageView) inflate.findViewById(R.id.aiv_top_lable_icon_delete);
            holder.textView = (TextView) inflate.findViewById(R.id.tv_patient_name);
            return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolderAdd viewHolderAdd;
        boolean isItemHolder = holder instanceof ViewHolder;
        // The entity is fetched even for the footer position, although only patient rows use it.
        final GroupPatientAddDeleteEntity patient = mList.get(position);

        // This is the same test as isFOOTER, so the cast matches the holder created for the footer
        // view type.
        if (position == mList.size()-1) {//最后一个是自定义的添加holder
            viewHolderAdd = (ViewHolderAdd) holder;//转化成自定义的holder
            viewHolderAdd.img_add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The add tile does nothing until a delete callback has been registered, even
                    // though it starts the activity itself rather than calling that callback.
                    if (mOnItemClickListener != null) {
                        Intent intent = new Intent(mContext, SelectPatientActivity.class);
                        intent.putExtra("fromId", "1");
                        // The group ID given to the constructor is forwarded, so the picker knows
                        // which group to add to.
                        intent.putExtra("groupId", groupId);
                        mContext.startActivity(intent);
                    }
                }
            });
        } else {
            final ViewHolder viewHolder = (ViewHolder) holder;

            viewHolder.textView.setText(patient.getName());
            viewHolder.imageIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (mOnItemClickListenerupd != null) {
                        // position is the index at bind time, so the callback gets the index this
                        // row had when it was last bound.
                        mOnItemClickListenerupd.onItemClick(position);
                    }

                }
            });
            viewHolder.imageDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (is_edit!=true) {
                        if (mOnItemClickListener != null) {
                            // The row's itemView and its position go to the delete callback, which
                            // is responsible for removing the item and refreshing the list.
                            mOnItemClickListener.onItemClick(viewHolder.itemView, position);
                        }
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;
        public ImageView imageIcon;
        public ImageView imageDelete;

        public ViewHolder(View inflate) {
            super(inflate);
        }
    }

    public  class ViewHolderAdd extends RecyclerView.ViewHolder{
        public TextView tv_patient_add;
        public ImageView img_add;

        public ViewHolderAdd(View view) {
            super(view);
        }

    }

    /**
     * Registers the delete-icon callback. The add tile also depends on this one being set.
     */
    public void setOnItemminiClickListener(OnItemClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;//这里利用回调来给RecyclerView设置点击事件
    }

    /**
     * Registers the patient-icon callback, which receives only the position.
     */
    public void setOnItemClickListener(OnItemClickListenerupd itemClickListenerupd) {
        mOnItemClickListenerupd = itemClickListenerupd;//这里利用回调来给RecyclerView设置点击事件
    }

    //删除按钮回调函数
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    //修改按钮回调函数
    public interface OnItemClickListenerupd {
        void onItemClick(int position);
    }
}

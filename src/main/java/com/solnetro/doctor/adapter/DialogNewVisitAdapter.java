/*
 * Shows a list of strings as text rows in a RecyclerView and passes a tapped row's position to one
 * optional listener. The list given to the constructor drives getItemCount, and each bind reads
 * one entry by position. setOnItemClickListener can be called before or after rows are bound,
 * because the click handler reads the listener field only at the moment of the tap.
 */
package com.solnetro.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnetro.doctor.R;

import java.util.List;

/**
 * The options of the visit-plan dialog, one text row each.
 */
public class DialogNewVisitAdapter extends RecyclerView.Adapter<DialogNewVisitAdapter.MyHolder> {
    private Context mContext;
    private List<String> mList;
    private OnItemClickListener mOnItemClickListener;

    public DialogNewVisitAdapter(Context context, List<String> list) {
        this.mContext = context;
        // The list reference is kept, not copied, so later changes to it show on the next bind
        // once the adapter is notified.
        this.mList = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyHolder(LayoutInflater.from(mContext).inflate(R.layout.item_dialog_new_visit, parent, false));
    }

    @Override
    public void onBindViewHolder(final MyHolder holder, int position) {
        holder.mTvItem.setText(mList.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // getAdapterPosition is read at tap time rather than the bound position, so
                    // the index stays current if rows moved after binding; it can be
                    // RecyclerView.NO_POSITION (-1) while a layout is pending.
                    mOnItemClickListener.onItemClick(v, holder.getAdapterPosition());
                }
            }
        });
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView mTvItem;

        MyHolder(View itemView) {
            super(itemView);
            mTvItem = (TextView) itemView.findViewById(R.id.tv_dialog_item);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }
}

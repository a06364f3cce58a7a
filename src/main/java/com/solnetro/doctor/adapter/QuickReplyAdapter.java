/*
 * Shows quick reply texts as single-text rows, capped at six rows however long the list is. Each
 * row's text is the getContext value of the entry at the same position.
 */
package com.solnetro.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnetro.doctor.R;
import com.solnetro.doctor.entity.QuickReplyEntity;

import java.util.List;

public class QuickReplyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Must be non-null, since getItemCount reads its size on every call.
     */
    private List<QuickReplyEntity> mList;

    private Context mContext;

    public QuickReplyAdapter(Context mContext, List<QuickReplyEntity> mList) {
        this.mContext = mContext;
        this.mList = mList;
    }

    /**
     * For example, 10 replies give 6 rows at positions 0 to 5, bound to entries 0 to 5, while 3
     * replies give 3 rows. The log line reports the full size, which can exceed the shown count.
     */
    @Override
    public int getItemCount() {
        Log.e("devtag", "size:" + mList.size());
        // show at most six replies
        return Math.min(mList.size(), 6);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_quick_reply, parent, false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyHolder) {
            ((MyHolder) holder).tv.setText(mList.get(position).getContext());
        }
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView tv;

        public MyHolder(View itemView) {
            super(itemView);
            tv = (TextView) itemView.findViewById(R.id.tv_quick_reply);
        }
    }
}

/*
 * Shows a row of pictures from a list of image URL strings, loading each one into a PhotoView with
 * Glide. Tapping a picture opens ImagePagerActivity with the whole URL list and the tapped index.
 * The list comes from the constructor or setData, or is extended by setMoreData, each followed by
 * a full refresh.
 */
package com.solnetro.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bm.library.PhotoView;
import com.bumptech.glide.Glide;
import com.solnetro.doctor.R;
import com.solnetro.doctor.control.ClickLocationData;
import com.solnetro.doctor.control.ClickTransferData;
import com.solnetro.doctor.entity.BannerEntity;
import com.solnetro.doctor.ui.activity.upload.ImagePagerActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功 能： 大图
 */

public class DoctotHorPicAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int BODY_TYPE = 2;
    private static final int FOOT_TYPE = 3;
    private int headCount = 0;
    private int footCount = 1;
    private LayoutInflater mLayoutInflater;

    private Context mContext;
    /**
     * Holds image URLs in display order; this same list object is put into the pager intent on
     * tap.
     */
    private List<String> listData;
    private ClickLocationData mClickLocationData;
    private ClickTransferData mClickTransferData;
    private List<BannerEntity.ItemList> mUrls;


    public DoctotHorPicAdapter(Context context, List<String> listData) {
        this.mLayoutInflater = LayoutInflater.from(context);
        this.mContext = context;
        this.listData = listData;
        mUrls = new ArrayList<>();
    }

    public ClickLocationData getmClickLocationData() {
        return mClickLocationData;
    }

    public void setmClickLocationData(ClickLocationData mClickLocationData) {
        this.mClickLocationData = mClickLocationData;
    }

    public void setmClickTransferData(ClickTransferData mClickTransferData) {
        this.mClickTransferData = mClickTransferData;
    }

    /**
     * A null list gives zero items, so nothing is bound until data is set.
     */
    private int getBodySize() {
        if (listData == null) {
            return 0;
        }
        return listData.size();
    }


    private boolean isHead(int position) {
        return headCount != 0 && position < headCount;
    }


    private boolean isFoot(int position) {
        return footCount != 0 && position >= getBodySize() + headCount;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        switch (viewType) {
            case BODY_TYPE:
                holder = new BodyViewHolder(mLayoutInflater.inflate(R.layout.item_rv_pics_doctor_order, parent, false));
                break;
        }
        return holder;
    }


    /**
     * 设置数据.
     *
     * @param data the data
     */
    public void setData(List<String> data) {
        listData = data;
        notifyDataSetChanged();
    }

    /**
     * Appends to the existing list object, so listData must be non-null before this is called.
     */
    public void setMoreData(List<String> content) {
        listData.addAll(content);
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof BodyViewHolder) {
            if (listData == null) {
                return;
            }
            // Glide loads the URL at this index into the row's PhotoView and handles fetching and
            // decoding.
            Glide.with(mContext).load(listData.get(position)).into(((BodyViewHolder) holder).imgv);
            ((BodyViewHolder) holder).imgv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The list is cast to Serializable, so at tap time it must be a Serializable
                    // List such as ArrayList; image_index lets the pager open at the tapped
                    // picture, so tapping the third picture passes 2.
                    Intent intent = new Intent(mContext, ImagePagerActivity.class);
                    intent.putExtra("image_urls", (Serializable) listData);
                    intent.putExtra("image_index", position);
                    mContext.startActivity(intent);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return getBodySize();
    }

    @Override
    public int getItemViewType(int position) {
        return BODY_TYPE;
    }


    /**
     * Holds the one PhotoView that each row inflates.
     */
    private static class BodyViewHolder extends RecyclerView.ViewHolder {
        private PhotoView imgv;

        public BodyViewHolder(View itemView) {
            super(itemView);

            imgv = (PhotoView) itemView.findViewById(R.id.imgv);
        }
    }
}

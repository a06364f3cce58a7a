/*
 * Backs a picture grid in which the added picture paths come first and, while fewer than the
 * maximum are held, one extra cell acts as the add button. addAll appends paths up to the cap and
 * refreshes the grid. getCount, getItem and getView all split positions at the photo count:
 * positions below it are pictures, and the position equal to it is the add cell. A tap on the add
 * cell goes to the add listener and a tap on a picture goes to the item listener, each with its
 * position.
 */
package com.solnetro.doctor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetro.doctor.R;
import com.solnetro.doctor.utils.ImageLoaderUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 九宫格图片：已添加的图片依次显示，未满 max 张时最后一格是"添加图片"。
 */
public class NinePicturesAdapter extends BaseAdapter {
    private Context mContext;
    private int mMaxCount;
    private List<String> mPhotos = new ArrayList<>();
    private OnClickAddListener mOnClickAddListener;
    private OnItemClickAddListener mOnItemClickAddListener;

    public NinePicturesAdapter(Context context, int maxCount, OnClickAddListener onClickAddListener,
                               OnItemClickAddListener onItemClickAddListener) {
        mContext = context;
        mMaxCount = maxCount;
        mOnClickAddListener = onClickAddListener;
        mOnItemClickAddListener = onItemClickAddListener;
    }

    /**
     * 已添加的图片数
     */
    public int getPhotoCount() {
        return mPhotos.size();
    }

    /**
     * 追加图片，超过 max 张的部分不显示
     */
    public void addAll(List<String> photos) {
        for (String photo : photos) {
            // Paths past the cap are dropped, not queued: with a max of 9, 7 already held and 4
            // passed, the first 2 are added and the last 2 are ignored.
            if (mPhotos.size() < mMaxCount) {
                mPhotos.add(photo);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // One extra cell for the add button until the cap is reached: with a max of 9, 3 photos
        // give 4 cells, while 9 photos give 9 cells.
        return mPhotos.size() < mMaxCount ? mPhotos.size() + 1 : mPhotos.size();
    }

    @Override
    public String getItem(int position) {
        // The add cell has no path, so it returns null.
        return position < mPhotos.size() ? mPhotos.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_nine_pictures, parent, false);
        }
        ImageView imageView = (ImageView) convertView.findViewById(R.id.iv_nine_picture);
        TextView tvAdd = (TextView) convertView.findViewById(R.id.tv_nine_add);
        // A recycled view may have shown either kind of cell before, so both branches set the
        // image and the add text's visibility.
        final boolean isAdd = position >= mPhotos.size();
        if (isAdd) {
            // Clears any picture left over from a recycled view.
            imageView.setImageDrawable(null);
            tvAdd.setVisibility(View.VISIBLE);
        } else {
            tvAdd.setVisibility(View.GONE);
            ImageLoaderUtils.display(mContext, imageView, mPhotos.get(position));
        }
        // A new listener is set on each bind so it captures this position and this cell's kind.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAdd) {
                    if (mOnClickAddListener != null) {
                        mOnClickAddListener.onClickAdd(position);
                    }
                } else if (mOnItemClickAddListener != null) {
                    mOnItemClickAddListener.onItemClick(position);
                }
            }
        });
        return convertView;
    }

    public interface OnClickAddListener {
        void onClickAdd(int position);
    }

    public interface OnItemClickAddListener {
        void onItemClick(int position);
    }
}

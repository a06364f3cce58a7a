/*
 * Supplies the rows of a popup list from a list of strings, one row per string, with the string as
 * the row text. Text alignment is picked by the type given to the constructor and applied once,
 * when a row view is inflated; recycled views keep it because they come from the same adapter.
 * Each row view carries a PopupHolder in its tag, so reuse skips the view lookups.
 */
package com.solnetro.doctor.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnetro.doctor.R;

import java.util.ArrayList;

public class PopupAdapter extends BaseAdapter {
    private Context myContext;
    private ArrayList<String> myItems; //弹窗条目
    private LayoutInflater inflater;
    /**
     * 0 centers the text, 1 aligns it left and 2 right; any other value leaves the layout's own
     * gravity.
     */
    private int myType; //侧边对齐模式

    /**
     * 构造方法
     *
     * @param context 上下文
     * @param items   弹窗条目
     * @param type    模式
     */
    public PopupAdapter(Context context, ArrayList<String> items, int type) {
        myContext = context;
        myItems = items;
        myType = type;
        inflater = LayoutInflater.from(myContext);
    }

    /**
     * 获取条目总数
     *
     * @return
     */
    public int getCount() {
        // The item list must be non-null; the count equals its size.
        return myItems.size();
    }

    /**
     * 获取条目
     *
     * @param position 索引
     * @return
     */
    public String getItem(int position) {
        return myItems.get(position);
    }

    /**
     * 获取id
     *
     * @param position 索引
     * @return
     */
    public long getItemId(int position) {
        // Returns 0 for every row, so item ids do not tell rows apart.
        return 0;
    }

    /**
     * 获取View
     *
     * @param position    索引
     * @param convertView 复用的View
     * @param parent      父控件
     * @return
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        PopupHolder holder;
        View view;
        //创建view
        if (convertView == null) {
            holder = new PopupHolder();
            //LayoutInflter用来找res/layout/下的xml布局文件，并且实例化
            view = inflater.inflate(R.layout.top_popup_item, null);
            holder.itemNameTv = (TextView) view.findViewById(R.id.popup_tv);
            holder.imgvCheck = (ImageView)view.findViewById(R.id.imgv_check);
            // Alignment is set only here, at inflation; for example, type 2 makes every row
            // right-aligned.
            if (myType == 0) {
                holder.itemNameTv.setGravity(Gravity.CENTER);
            } else if (myType == 1) {
                holder.itemNameTv.setGravity(Gravity.LEFT);
            } else if (myType == 2) {
                holder.itemNameTv.setGravity(Gravity.RIGHT);
            }
            view.setTag(holder);
        }
        //获取view
        else {
            // For a recycled view, the holder saved in the tag at inflation supplies the widgets.
            holder = (PopupHolder) convertView.getTag();
            view = convertView;
        }
        // The text is set on every call, for new and recycled views alike, so a reused view never
        // keeps an old label.
        String name = getItem(position);
        holder.itemNameTv.setText(name);
        return view;
    }

    /**
     * holder 用来提高adapter的效率 ,便于做显示优化
     */
    private class PopupHolder {
        TextView itemNameTv;            /**  条目名称 */
        private ImageView imgvCheck;
    }
}

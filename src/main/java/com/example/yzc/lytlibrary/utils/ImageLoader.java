/*
 * A single callback that draws the image found at a path into a given ImageView.
 */
package com.example.yzc.lytlibrary.utils;

import android.content.Context;
import android.widget.ImageView;

/**
 * 图片选择界面用来显示图片的加载器，由调用方实现
 */
public interface ImageLoader {
    void displayImage(Context context, String path, ImageView imageView);
}

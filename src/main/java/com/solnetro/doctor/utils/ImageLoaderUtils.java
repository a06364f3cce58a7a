/*
 * Loads an image from a path or URL into an ImageView through Glide. Before loading, it checks for
 * missing arguments and for an Activity that is finishing.
 */
package com.solnetro.doctor.utils;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * 用 Glide 把网络地址或本地路径的图片显示到 ImageView。
 */
public class ImageLoaderUtils {

    private ImageLoaderUtils() {
    }

    /**
     * 加载图片；页面已关闭或参数为空时不加载
     */
    public static void display(Context context, ImageView imageView, String path) {
        if (context == null || imageView == null || path == null) {
            return;
        }
        // A finishing Activity is skipped so that no load starts for a closing page; other Context
        // types go straight to Glide.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        Glide.with(context).load(path).into(imageView);
    }
}

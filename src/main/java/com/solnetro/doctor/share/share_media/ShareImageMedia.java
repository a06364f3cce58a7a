/*
 * Share content that holds one bitmap, read through getImage.
 */
package com.solnetro.doctor.share.share_media;

import android.graphics.Bitmap;

/**
 * 图片分享
 */

public class ShareImageMedia implements IShareMedia {

    private Bitmap mImage;

    public Bitmap getImage() {
        return mImage;
    }
}

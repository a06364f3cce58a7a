/*
 * Share content for a piece of music: the music link, a title, a description and a thumbnail
 * bitmap, each read through its getter.
 */
package com.solnetro.doctor.share.share_media;

import android.graphics.Bitmap;

/**
 * 音乐分享
 */

public class ShareMusicMedia implements IShareMedia {

    private String mMusicUrl;
    private String mTitle;
    private String mDescription;
    private Bitmap mThumb;

    public String getMusicUrl() {
        return mMusicUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDescription() {
        return mDescription;
    }

    public Bitmap getThumb() {
        return mThumb;
    }
}

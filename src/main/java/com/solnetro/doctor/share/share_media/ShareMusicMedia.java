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

    public void setMusicUrl(String musicUrl) {
        mMusicUrl = musicUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getDescription() {
        return mDescription;
    }

    public void setDescription(String description) {
        mDescription = description;
    }

    public Bitmap getThumb() {
        return mThumb;
    }

    public void setThumb(Bitmap thumb) {
        mThumb = thumb;
    }
}

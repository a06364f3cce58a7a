/*
 * Share content for a web page: link, title, description and thumbnail, filled through setters
 * before being passed to a share call. It is the only share type WXHandler accepts, and that
 * handler sends its link, title and description.
 */
package com.solnetro.doctor.share.share_media;

import android.graphics.Bitmap;

/**
 * 网页分享
 */

public class ShareWebMedia implements IShareMedia {

    private String mWebPageUrl;
    private String mTitle;
    private String mDescription;
    private Bitmap mThumb;

    public String getWebPageUrl() {
        return mWebPageUrl;
    }

    public void setWebPageUrl(String webPageUrl) {
        mWebPageUrl = webPageUrl;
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

// Stand-in for okhttputils: a small working replacement written from this app's calls, on okhttp3.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * A POST whose body is one string (JSON in this app).
 */
public class PostStringBuilder extends OkHttpRequestBuilder<PostStringBuilder> {
    private static final MediaType DEFAULT_TYPE = MediaType.parse("text/plain;charset=utf-8");

    private String mContent;
    private MediaType mMediaType;

    public PostStringBuilder content(String content) {
        mContent = content;
        return this;
    }

    public PostStringBuilder mediaType(MediaType mediaType) {
        mMediaType = mediaType;
        return this;
    }

    @Override
    public RequestCall build() {
        try {
            MediaType type = mMediaType != null ? mMediaType : DEFAULT_TYPE;
            RequestBody body = RequestBody.create(type, valueOf(mContent));
            return new RequestCall(newRequestBuilder(url).post(body).build());
        } catch (RuntimeException e) {
            return new RequestCall(e);
        }
    }
}

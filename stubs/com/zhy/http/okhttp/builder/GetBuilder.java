// Stand-in for okhttputils: a small working replacement written from this app's calls, on okhttp3.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.HttpUrl;

/**
 * A GET request; the params go into the query string.
 */
public class GetBuilder extends OkHttpRequestBuilder<GetBuilder> {
    protected Map<String, String> params;

    public GetBuilder addParams(String key, String val) {
        if (params == null) {
            params = new LinkedHashMap<>();
        }
        params.put(key, val);
        return this;
    }

    @Override
    public RequestCall build() {
        try {
            HttpUrl httpUrl = url == null ? null : HttpUrl.parse(url);
            if (httpUrl == null) {
                throw new IllegalArgumentException("unexpected url: " + url);
            }
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    urlBuilder.addQueryParameter(entry.getKey(), valueOf(entry.getValue()));
                }
            }
            return new RequestCall(newRequestBuilder(null).url(urlBuilder.build()).get().build());
        } catch (RuntimeException e) {
            // A null or unparsable url is kept in the RequestCall rather than thrown, unlike
            // okhttputils, whose build throws IllegalArgumentException on a null url.
            return new RequestCall(e);
        }
    }
}

// Stand-in for okhttputils: a small working replacement written from this app's calls, on okhttp3.
package com.zhy.http.okhttp.builder;

import com.zhy.http.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Request;

/**
 * What every request builder shares: url, tag and headers.
 */
public abstract class OkHttpRequestBuilder<T extends OkHttpRequestBuilder<T>> {
    protected String url;
    protected Object tag;
    protected Map<String, String> headers;

    @SuppressWarnings("unchecked")
    public T url(String url) {
        this.url = url;
        return (T) this;
    }

    /**
     * Tags the request, so that OkHttpUtils.cancelTag can cancel it.
     */
    @SuppressWarnings("unchecked")
    public T tag(Object tag) {
        this.tag = tag;
        return (T) this;
    }

    /**
     * Replaces the headers with a copy of the map.
     */
    @SuppressWarnings("unchecked")
    public T headers(Map<String, String> headers) {
        this.headers = headers == null ? null : new LinkedHashMap<>(headers);
        return (T) this;
    }

    public abstract RequestCall build();

    /**
     * An okhttp Request.Builder with the url (when given), tag and headers set. Headers with a
     * null name or value are left out; values may hold non-ASCII text.
     */
    protected Request.Builder newRequestBuilder(String requestUrl) {
        Request.Builder builder = new Request.Builder();
        if (requestUrl != null) {
            builder.url(requestUrl);
        }
        if (tag != null) {
            builder.tag(tag);
        }
        if (headers != null) {
            okhttp3.Headers.Builder headerBuilder = new okhttp3.Headers.Builder();
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    headerBuilder.addUnsafeNonAscii(entry.getKey(), entry.getValue());
                }
            }
            builder.headers(headerBuilder.build());
        }
        return builder;
    }

    /**
     * Null values are sent as empty strings.
     */
    protected static String valueOf(String value) {
        return value == null ? "" : value;
    }
}

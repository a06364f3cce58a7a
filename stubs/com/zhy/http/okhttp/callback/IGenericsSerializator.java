// Stand-in for okhttputils: a small working replacement written from this app's calls, on okhttp3.
package com.zhy.http.okhttp.callback;

/**
 * Turns a response body into an object of the given class (GenericsCallback uses it).
 */
public interface IGenericsSerializator {
    <T> T transform(String response, Class<T> classOfT);
}

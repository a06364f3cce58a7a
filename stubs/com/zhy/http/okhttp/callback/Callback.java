// Stand-in for okhttputils: a small working replacement written from this app's calls, on okhttp3.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Response;

/**
 * Receives the result of RequestCall.execute. parseNetworkResponse runs on the network thread and
 * only for 2xx responses; onResponse and onError run on the main thread.
 */
public abstract class Callback<T> {
    /**
     * Turns the response into the result; an exception thrown here goes to onError.
     */
    public abstract T parseNetworkResponse(Response response, int id) throws Exception;

    /**
     * A failed connection, a non-2xx status or a parse error. call is null when the request could
     * not even be built.
     */
    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(T response, int id);
}

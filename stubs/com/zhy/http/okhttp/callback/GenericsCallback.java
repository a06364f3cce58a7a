// Stand-in for okhttputils: a small working replacement written from this app's calls, on okhttp3.
package com.zhy.http.okhttp.callback;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Response;

/**
 * Hands over the response body turned into T by the serializator. T is read from the type
 * argument of the (anonymous) subclass, e.g. new NetCallBack<StateEntity>(...) {...}.
 */
public abstract class GenericsCallback<T> extends Callback<T> {
    protected IGenericsSerializator mGenericsSerializator;

    public GenericsCallback(IGenericsSerializator serializator) {
        mGenericsSerializator = serializator;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T parseNetworkResponse(Response response, int id) throws Exception {
        String body = response.body().string();
        Class<?> entityClass = resultClass();
        if (entityClass == String.class) {
            return (T) body;
        }
        return (T) mGenericsSerializator.transform(body, entityClass);
    }

    /**
     * The first concrete type argument found walking up from the runtime class; Object if none.
     */
    private Class<?> resultClass() {
        Class<?> c = getClass();
        while (c != null && c != GenericsCallback.class) {
            Type superType = c.getGenericSuperclass();
            if (superType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) superType).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    return (Class<?>) arg;
                }
                if (arg instanceof ParameterizedType) {
                    return (Class<?>) ((ParameterizedType) arg).getRawType();
                }
            }
            c = c.getSuperclass();
        }
        return Object.class;
    }
}

package com.example.yzc.lytlibrary.net;

import com.zhy.http.okhttp.callback.GenericsCallback;
import com.zhy.http.okhttp.callback.IGenericsSerializator;

/**
 * A request callback that hands the reply over as the bean named by the subclass's type
 * argument, parsed by the given serializator.
 */
public abstract class NetCallBack<T> extends GenericsCallback<T> {
    public NetCallBack(IGenericsSerializator serializator) {
        super(serializator);
    }
}

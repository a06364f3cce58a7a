// Stand-in for the old WeChat SDK (com.tencent.mm.sdk): the base of every request.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public String transaction;
}

// Stand-in for the WeChat SDK (payment through the WeChat app, which is not on this host): a plain
// stand-in. See openapi/WXAPIFactory.
package com.tencent.mm.sdk.modelbase;

/** A request sent to WeChat. */
public abstract class BaseReq {
    public abstract int getType();

    public abstract boolean checkArgs();
}

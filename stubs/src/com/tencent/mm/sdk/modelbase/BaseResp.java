// Stand-in for the WeChat SDK (payment through the WeChat app, which is not on this host): a plain
// stand-in. See openapi/WXAPIFactory.
package com.tencent.mm.sdk.modelbase;

/** WeChat's answer to a request: errCode 0 done, -2 cancelled by the user. */
public class BaseResp {
    public int errCode;
    private final int type;

    /**
     * Concrete here, with the type passed in; the SDK's BaseResp is abstract.
     */
    public BaseResp(int type, int errCode) {
        this.type = type;
        this.errCode = errCode;
    }

    /** The type of the request answered; 5 is a payment. */
    public int getType() {
        return type;
    }
}

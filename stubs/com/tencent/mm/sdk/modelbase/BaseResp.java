// Stand-in for the old WeChat SDK's BaseResp: the answer WeChat sends back, with its error code.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
}

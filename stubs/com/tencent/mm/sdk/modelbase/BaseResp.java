// Stand-in for the WeChat SDK (can't be had here): an answer from the WeChat app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseResp {
    public int errCode;
    public String errStr;

    public abstract int getType();
}

// Stand-in for the WeChat SDK (can't be had here): a request sent to the WeChat app.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    public abstract int getType();
}

// Stand-in for the WeChat SDK (can't be had here): the app's handle on the WeChat app.
package com.tencent.mm.sdk.openapi;

import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;

public interface IWXAPI {
    boolean registerApp(String appId);

    /** Hands a request to the WeChat app; false when it is not installed. */
    boolean sendReq(BaseReq req);

    /** Reads the answer that the WeChat app put into the intent that started the entry activity. */
    boolean handleIntent(Intent intent, IWXAPIEventHandler handler);
}

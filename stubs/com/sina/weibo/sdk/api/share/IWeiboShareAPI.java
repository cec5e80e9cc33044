// Stand-in for the Weibo SDK (can't be had here): the app's handle on the Weibo app.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;

public interface IWeiboShareAPI {
    boolean registerApp();

    /** Hands a share to the Weibo app; false when it is not installed. */
    boolean sendRequest(Activity activity, SendMessageToWeiboRequest request);
}

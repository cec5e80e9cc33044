// Stand-in for the Weibo SDK (can't be had here). It answers as the SDK does on a device without
// the Weibo app: shares are not delivered.
package com.sina.weibo.sdk.api.share;

import android.app.Activity;
import android.content.Context;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new IWeiboShareAPI() {
            @Override
            public boolean registerApp() {
                return true;
            }

            @Override
            public boolean sendRequest(Activity activity, SendMessageToWeiboRequest request) {
                // False even with the Weibo app installed, unlike the SDK.
                return false;
            }
        };
    }
}

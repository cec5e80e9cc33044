// Stand-in for the WeChat SDK (can't be had here). It answers as the SDK does on a device
// without the WeChat app: requests are not delivered, and no user is signed in. The WeChat app
// would start <package>.wxapi.WXEntryActivity with its answer in the extras EXTRA_TYPE,
// EXTRA_ERR_CODE and EXTRA_CODE; handleIntent reads them from there.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelmsg.SendAuth;

public class WXAPIFactory {
    public static final String EXTRA_TYPE = "wx_resp_type";
    public static final String EXTRA_ERR_CODE = "wx_resp_err_code";
    public static final String EXTRA_CODE = "wx_resp_code";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String id) {
                return true;
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return false;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || intent.getIntExtra(EXTRA_TYPE, 0) != SendAuth.TYPE) {
                    return false;
                }
                SendAuth.Resp resp = new SendAuth.Resp();
                resp.errCode = intent.getIntExtra(EXTRA_ERR_CODE, -1);
                resp.code = intent.getStringExtra(EXTRA_CODE);
                handler.onResp(resp);
                return true;
            }
        };
    }
}

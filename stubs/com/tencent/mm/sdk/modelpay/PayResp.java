// Stand-in for the WeChat SDK (can't be had here): the WeChat app's answer to a pay request (type 5).
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
    @Override
    public int getType() {
        return PayReq.TYPE;
    }
}

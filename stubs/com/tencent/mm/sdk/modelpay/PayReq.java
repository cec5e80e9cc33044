// Stand-in for the WeChat SDK (can't be had here): the pay request that a page's WXPAY.pay builds.
// Like every request, WXAPIFactory's stand-in doesn't deliver it (no WeChat app): nothing is paid.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class PayReq extends BaseReq {
    public static final int TYPE = 5;

    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;

    @Override
    public int getType() {
        return TYPE;
    }
}

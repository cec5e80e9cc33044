/*
 * Exposes WeChat payment and a toast to a web page. The constructor creates the WeChat API client
 * and registers the app id once. Each pay call parses the page's JSON into WXPayReqParams, records
 * its order id, copies the signed fields into payReq and hands it to the client, so wkOrderId
 * always reflects the latest pay call.
 */
package com.taltarel.find.interfaces;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.taltarel.find.entity.WXPayReqParams;
import com.taltarel.find.utils.Logger;

public class WXPay {
    private Context mContext;
    /**
     * One instance reused by every pay call; genPayReq overwrites the same seven fields each time.
     */
    private PayReq payReq;
    //IWXAPI 是第三方app和微信通信的openapi接口
    final IWXAPI iwxapi;
    private String wkOrderId;

    public WXPay(Context context){
        mContext=context;
        iwxapi = WXAPIFactory.createWXAPI(context, null);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        payReq=new PayReq();
    }

    public String getWkOrderId() {
        return wkOrderId;
    }

    @JavascriptInterface
    public void showToast(String toast){
        Toast.makeText(mContext,toast,Toast.LENGTH_SHORT).show();
    }

    @JavascriptInterface
    public void pay(String payReqJson){
        Logger.d("payreqJson: " + payReqJson);
        genPayReq(payReqJson);
        // The return value only says whether the request reached the client; it is logged, and the
        // payment outcome is not reported here.
        boolean sent=iwxapi.sendReq(payReq);
        Logger.d("abcd: " + sent);
    }

    private void genPayReq(String payReqJson){
        Gson gson=new Gson();
        // Gson throws on malformed JSON, which propagates out of pay before anything is sent.
        WXPayReqParams wxPayReqParams = gson.fromJson(payReqJson, WXPayReqParams.class);
        wkOrderId= wxPayReqParams.getOrderid();
        payReq.appId=wxPayReqParams.getAppid();
        payReq.partnerId=wxPayReqParams.getPartnerid();
        payReq.prepayId=wxPayReqParams.getPrepayid();
        payReq.packageValue=wxPayReqParams.getPackageValue();
        payReq.nonceStr=wxPayReqParams.getNoncestr();
        payReq.timeStamp=wxPayReqParams.getTimestamp();
        payReq.sign=wxPayReqParams.getSign();

        Logger.d("abcd: " + System.currentTimeMillis());
    }
}

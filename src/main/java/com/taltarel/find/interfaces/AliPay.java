/*
 * Lets a web page start an Alipay payment and reports the result by opening LoadUrlActivity. pay
 * stores the order number parsed from the order string, then runs PayTask on a new thread, which
 * posts the raw result string to handler. handler parses that string into a PayResult and picks
 * the intent extras from its status. wkOrderId is the only state shared with callers.
 */
package com.taltarel.find.interfaces;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.alipay.sdk.app.PayTask;
import com.taltarel.find.activity.LoadUrlActivity;
import com.taltarel.find.utils.Logger;

public class AliPay {
    private static final int SDK_PAY_FLAG = 1;

    private Activity mActivity;
    private String wkOrderId;

    public AliPay(Activity activity){
        mActivity=activity;
    }

    public String getWkOrderId() {
        return wkOrderId;
    }

    @JavascriptInterface
    public void pay(final String aliPayString){
        // Stored before the thread starts, so getWkOrderId returns this order even while the
        // payment is still in progress.
        wkOrderId=getTradeNo(aliPayString);
        Runnable aliPayRunnable=new Runnable() {
            @Override
            public void run() {
                PayTask alipay=new PayTask(mActivity);
                String result=alipay.pay(aliPayString);

                Logger.d("alipay result :" + result);

                Message msg = Message.obtain();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                handler.sendMessage(msg);
            }
        };

        // PayTask.pay blocks until the payment flow returns, so it runs on its own thread and
        // hands the result back through handler.
        Thread payThread=new Thread(aliPayRunnable);
        payThread.start();
    }

    // 取出 out_trade_no="..." 中引号内的订单号，没有时返回空串
    private String getTradeNo(String aliPayString){
        String result;
        // Example: for out_trade_no="A1"&total=1 the key sits at 0, the quotes at 13 and 16, and
        // substring(14, 16) gives A1.
        int key=aliPayString.indexOf("out_trade_no=");
        if(key==-1){
            result="";
        }else {
            int openQuote=aliPayString.indexOf("\"",key);
            int closeQuote=aliPayString.indexOf("\"",openQuote+1);
            result=aliPayString.substring(openQuote+1,closeQuote);
        }

        return result;
    }

    /**
     * Built with the no-argument constructor, so it is tied to the looper of the thread that
     * constructs AliPay, and results are handled there.
     */
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case SDK_PAY_FLAG:
                    PayResult payResult=new PayResult((String)msg.obj);
                    payResult.getResult();

                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    Intent intent = new Intent(mActivity, LoadUrlActivity.class);
                    // Only statuses 9000 and 8000 open LoadUrlActivity; any other status starts
                    // nothing.
                    if (TextUtils.equals(resultStatus, "9000")) {
                        intent.putExtra("extra_pay_result", 0);
                        intent.putExtra("extra_pay_type", 2);
                        mActivity.startActivity(intent);
                        Logger.d("支付成功");

                    } else if ("8000".equals(resultStatus)) {
                        intent.putExtra("extra_pay_result", -2);
                        intent.putExtra("extra_pay_type", 2);
                        intent.putExtra("extra_pay_content", "支付结果确认中");
                        mActivity.startActivity(intent);
                    }

                    break;
                default:
                    break;
            }
        }
    };
}

// Stand-in for the Alipay SDK (can't be had here): the cashier that pays an order string.
// pay() answers as a cashier that the user leaves without paying (resultStatus 6001). Only a
// test's own call to answerNext makes the next pay() answer otherwise (9000 paid, 8000 pending).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
    private static String next;

    public PayTask(Activity activity) {
    }

    /** For tests only: the resultStatus that the next pay() answers with. */
    public static synchronized void answerNext(String resultStatus) {
        next = resultStatus;
    }

    private static synchronized String take() {
        String status = next == null ? "6001" : next;
        next = null;
        return status;
    }

    /** Blocks like the real cashier; answers "resultStatus={..};memo={..};result={..}". */
    public String pay(String orderInfo) {
        // No cashier opens here, unlike Alipay's SDK; until answerNext is called, pay() answers
        // 6001 at once.
        String status = take();
        String result = "9000".equals(status) ? orderInfo + "&success=\"true\"" : "";
        return "resultStatus={" + status + "};memo={" + ("6001".equals(status) ? "cancelled" : "") + "};result={" + result + "}";
    }
}

/*
 * Parses a pay result string into its resultStatus and result values. Both stay null when raw is
 * null.
 */
package com.taltarel.find.interfaces;

/**
 * 支付宝 PayTask.pay 的返回串: resultStatus={9000};memo={...};result={...}
 */
public class PayResult {
    private String resultStatus;
    private String result;

    public PayResult(String raw) {
        if (raw != null) {
            resultStatus = valueOf(raw, "resultStatus");
            result = valueOf(raw, "result");
        }
    }

    // key={value} 中花括号内的值, 没有时为 null
    private static String valueOf(String raw, String key) {
        // Searching for the key plus "={" keeps "result" from matching inside "resultStatus={".
        int start = raw.indexOf(key + "={");
        if (start < 0) {
            return null;
        }
        // Skips the key and "={". For "a={1};result={ok}", the value starts after "result={" and
        // ends at the next '}', giving ok.
        start += key.length() + 2;
        int end = raw.indexOf('}', start);
        return end < 0 ? null : raw.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getResult() {
        return result;
    }
}

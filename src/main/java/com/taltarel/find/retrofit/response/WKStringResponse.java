/*
 * Holds a reply whose data is a single string; callers interpret or convert it themselves
 * according to the request that produced it, such as Integer.parseInt for a count.
 */
package com.taltarel.find.retrofit.response;

/**
 * 返回的 data 是一个字符串, 含义由接口决定(数量, "true", tempcode, URL, id, 余额...)
 */
public class WKStringResponse {
    private int resultcode;
    private String message;
    private String data;

    public int getResultcode() {
        return resultcode;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    @Override
    public String toString() {
        return "WKStringResponse{" +
                "resultcode=" + resultcode +
                ", message='" + message + '\'' +
                ", data='" + data + '\'' +
                '}';
    }
}

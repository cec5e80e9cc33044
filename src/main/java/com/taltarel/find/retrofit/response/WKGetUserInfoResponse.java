/*
 * Holds the parsed reply for one user's profile: a result code, a message and the WKUserInfo in
 * data.
 */
package com.taltarel.find.retrofit.response;

/**
 * 用户资料
 */
public class WKGetUserInfoResponse {
    private int resultcode;
    private String message;
    private WKUserInfo data;

    public int getResultcode() {
        return resultcode;
    }

    public String getMessage() {
        return message;
    }

    public WKUserInfo getData() {
        return data;
    }

    @Override
    public String toString() {
        // Prints data through WKUserInfo.toString, so only the user's id and name appear.
        return "WKGetUserInfoResponse{" +
                "resultcode=" + resultcode +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}

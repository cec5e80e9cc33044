/*
 * Holds the parsed reply listing a group's members, each a WKUserInfo, along with the result code
 * and message.
 */
package com.taltarel.find.retrofit.response;

import java.util.List;

/**
 * 群体成员列表
 */
public class WKGetGroupUserResponse {
    private int resultcode;
    private String message;
    private List<WKUserInfo> data;

    public int getResultcode() {
        return resultcode;
    }

    public String getMessage() {
        return message;
    }

    public List<WKUserInfo> getData() {
        return data;
    }

    @Override
    public String toString() {
        // Each member prints through WKUserInfo.toString, which shows only id and name.
        return "WKGetGroupUserResponse{" +
                "resultcode=" + resultcode +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}

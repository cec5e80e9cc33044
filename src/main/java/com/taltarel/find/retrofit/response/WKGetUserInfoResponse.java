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

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public WKUserInfo getData() {
        return data;
    }

    public void setData(WKUserInfo data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "WKGetUserInfoResponse{" +
                "resultcode=" + resultcode +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}

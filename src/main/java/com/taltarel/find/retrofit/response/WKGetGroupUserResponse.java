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

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<WKUserInfo> getData() {
        return data;
    }

    public void setData(List<WKUserInfo> data) {
        this.data = data;
    }

    @Override
    public String toString() {
        return "WKGetGroupUserResponse{" +
                "resultcode=" + resultcode +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}

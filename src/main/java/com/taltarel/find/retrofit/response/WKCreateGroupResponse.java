package com.taltarel.find.retrofit.response;

import com.taltarel.find.entity.WKGroup;

/**
 * 创建群体的结果, data 是新建的群体
 */
public class WKCreateGroupResponse {
    private int resultcode;
    private String message;
    private WKGroup data;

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

    public WKGroup getData() {
        return data;
    }

    public void setData(WKGroup data) {
        this.data = data;
    }
}

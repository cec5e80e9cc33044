/*
 * Holds the parsed reply to group creation: a result code, a message and, in data, the created
 * WKGroup.
 */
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

    public String getMessage() {
        return message;
    }

    public WKGroup getData() {
        return data;
    }
}

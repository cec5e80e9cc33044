/*
 * Holds the parsed reply listing the groups the user is currently in, as a result code and a list
 * of WKGroup in data.
 */
package com.taltarel.find.retrofit.response;

import com.taltarel.find.entity.WKGroup;

import java.util.List;

/**
 * 当前所在的群体列表
 */
public class WKGetCurGroupResponse {
    private int resultcode;
    private String message;
    private List<WKGroup> data;

    public int getResultcode() {
        return resultcode;
    }

    public List<WKGroup> getData() {
        return data;
    }
}

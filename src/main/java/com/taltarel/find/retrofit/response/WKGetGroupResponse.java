/*
 * Holds the parsed reply listing nearby groups: a result code, a message and a list of WKGroup in
 * data.
 */
package com.taltarel.find.retrofit.response;

import com.taltarel.find.entity.WKGroup;

import java.util.List;

/**
 * 附近的群体列表
 */
public class WKGetGroupResponse {
    private int resultcode;
    private String message;
    private List<WKGroup> data;

    public int getResultcode() {
        return resultcode;
    }

    public List<WKGroup> getData() {
        return data;
    }

    @Override
    public String toString() {
        // Renders data with the list's toString, and string concatenation prints null when the
        // reply had no list.
        return "WKGetGroupResponse{" +
                "resultcode=" + resultcode +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}

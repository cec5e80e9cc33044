/*
 * Holds the parsed reply listing past groups as a result code, a message and a list of WKGroup.
 */
package com.taltarel.find.retrofit.response;

import com.taltarel.find.entity.WKGroup;

import java.util.List;

/**
 * 历史群体列表
 */
public class WKGetGroupHistoryResponse {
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
        // Prints data through the list's own toString, so each WKGroup appears as its own toString
        // renders it.
        return "WKGetGroupHistoryResponse{" +
                "resultcode=" + resultcode +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}

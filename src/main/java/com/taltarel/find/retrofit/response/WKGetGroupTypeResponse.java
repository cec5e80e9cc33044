/*
 * Holds the parsed reply listing the group types, one GroupAttr each, with a result code and
 * message.
 */
package com.taltarel.find.retrofit.response;

import com.taltarel.find.entity.GroupAttr;

import java.util.List;

/**
 * 群体类型列表
 */
public class WKGetGroupTypeResponse {
    private int resultcode;
    private String message;
    private List<GroupAttr> data;

    public int getResultcode() {
        return resultcode;
    }

    public List<GroupAttr> getData() {
        return data;
    }

    @Override
    public String toString() {
        // Concatenation prints null for a missing data list instead of throwing.
        return "WKGetGroupTypeResponse{" +
                "resultcode=" + resultcode +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }
}

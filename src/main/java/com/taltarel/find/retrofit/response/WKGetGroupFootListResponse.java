/*
 * Holds the parsed reply with a group's footprints: a result code and, in data, a list of
 * WKGroupFootPrint.
 */
package com.taltarel.find.retrofit.response;

import com.taltarel.find.entity.WKGroupFootPrint;

import java.util.List;

/**
 * 群体的足记列表
 */
public class WKGetGroupFootListResponse {
    private int resultcode;
    private String message;
    private List<WKGroupFootPrint> data;

    public int getResultcode() {
        return resultcode;
    }

    public List<WKGroupFootPrint> getData() {
        return data;
    }
}

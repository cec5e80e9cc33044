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

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<WKGroupFootPrint> getData() {
        return data;
    }

    public void setData(List<WKGroupFootPrint> data) {
        this.data = data;
    }
}

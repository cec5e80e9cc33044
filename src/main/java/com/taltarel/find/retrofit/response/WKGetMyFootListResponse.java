package com.taltarel.find.retrofit.response;

import com.taltarel.find.entity.WKGroupFootPrint;

import java.util.List;

/**
 * 我的足记, 分页
 */
public class WKGetMyFootListResponse {
    private int resultcode;
    private String message;
    private Info data;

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

    public Info getData() {
        return data;
    }

    public void setData(Info data) {
        this.data = data;
    }

    public static class Info {
        private List<WKGroupFootPrint> rows;

        public List<WKGroupFootPrint> getRows() {
            return rows;
        }

        public void setRows(List<WKGroupFootPrint> rows) {
            this.rows = rows;
        }
    }
}

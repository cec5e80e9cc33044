/*
 * Holds one parsed page of the user's own footprints; the list sits one level down in data.rows,
 * so callers read getData().getRows().
 */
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

    public Info getData() {
        return data;
    }

    public static class Info {
        private List<WKGroupFootPrint> rows;

        public List<WKGroupFootPrint> getRows() {
            return rows;
        }
    }
}

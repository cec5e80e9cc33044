/*
 * Holds one parsed page of trade records: Info gives a total count and the rows of this page, each
 * a TradeRecord with id, title, amount and creation time.
 */
package com.taltarel.find.retrofit.response;

import java.util.List;

/**
 * 交易记录, 分页
 */
public class WKTradeRecordResponse {
    private int resultcode;
    private String message;
    private Info data;

    public int getResultcode() {
        return resultcode;
    }

    public String getMessage() {
        return message;
    }

    public Info getData() {
        return data;
    }

    public static class Info {
        private int total;
        private List<TradeRecord> rows;

        public int getTotal() {
            return total;
        }

        public List<TradeRecord> getRows() {
            return rows;
        }
    }

    public static class TradeRecord {
        private String id;
        private String title;
        /**
         * The amount is text, as in the order details, so arithmetic needs an explicit parse.
         */
        private String money;
        private String createtime;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getMoney() {
            return money;
        }

        public String getCreatetime() {
            return createtime;
        }
    }
}

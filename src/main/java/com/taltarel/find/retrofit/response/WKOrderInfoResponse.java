/*
 * Holds the parsed details of one order in the nested Info: identity, picture, title, amount,
 * platform, two times, and the integer codes ordertype, paystate and paytype.
 */
package com.taltarel.find.retrofit.response;

/**
 * 订单详情
 */
public class WKOrderInfoResponse {
    private int resultcode;
    private String message;
    private Info data;

    public int getResultcode() {
        return resultcode;
    }

    public Info getData() {
        return data;
    }

    /**
     * ordertype, paystate, paytype 取 0 到 2
     */
    public static class Info {
        private String id;
        private String image;
        private String title;
        private int ordertype;
        /**
         * Kept as a String, so the amount arrives as text and must be parsed by any caller that
         * computes with it.
         */
        private String money;
        private String platform;
        private int paystate;
        /**
         * createtime and paytime are plain strings in whatever format the server sends; neither is
         * parsed here.
         */
        private String createtime;
        private String paytime;
        private int paytype;

        public String getId() {
            return id;
        }

        public String getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public int getOrdertype() {
            return ordertype;
        }

        public String getMoney() {
            return money;
        }

        public String getPlatform() {
            return platform;
        }

        public int getPaystate() {
            return paystate;
        }

        public String getCreatetime() {
            return createtime;
        }

        public String getPaytime() {
            return paytime;
        }

        public int getPaytype() {
            return paytype;
        }
    }
}

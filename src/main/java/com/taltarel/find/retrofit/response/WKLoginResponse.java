/*
 * Holds the parsed login reply, also used as the reply type of WKValidSmsRequest; its nested Info
 * carries the UserID and UserAuthorization pair, and both classes override toString to print every
 * field.
 */
package com.taltarel.find.retrofit.response;

/**
 * 登录结果, data 中是之后每个请求都要带的 UserID 和 UserAuthorization
 */
public class WKLoginResponse {
    private int resultcode;
    private String message;
    /**
     * Stays null unless the reply fills it, so getData().getUserID() needs a null check on data
     * first.
     */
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

    @Override
    public String toString() {
        return "WKLoginResponse{" +
                "resultcode=" + resultcode +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    public static class Info {
        private String UserID;
        private String UserAuthorization;

        public String getUserID() {
            return UserID;
        }

        public String getUserAuthorization() {
            return UserAuthorization;
        }

        @Override
        public String toString() {
            return "Info{" +
                    "UserID='" + UserID + '\'' +
                    ", UserAuthorization='" + UserAuthorization + '\'' +
                    '}';
        }
    }
}

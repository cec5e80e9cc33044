/*
 * Holds the parsed friend or blacklist reply: a result code and, in data, one WKUserInfo per user.
 */
package com.taltarel.find.retrofit.response;

import java.util.List;

/**
 * 好友列表(或黑名单)
 */
public class WKFriendListResponse {
    private int resultcode;
    private String message;
    private List<WKUserInfo> data;

    public int getResultcode() {
        return resultcode;
    }

    public List<WKUserInfo> getData() {
        return data;
    }
}

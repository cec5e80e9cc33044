// Stand-in for the QQ SDK (can't be had here): the signed-in user's token.
package com.tencent.connect.auth;

public class QQToken {
    String accessToken;
    String openId;
    long expiresAt;

    public String getOpenId() {
        return openId;
    }

    public boolean isSessionValid() {
        return accessToken != null && System.currentTimeMillis() < expiresAt;
    }

    public void setAccessToken(String token, String expiresInSeconds) {
        accessToken = token;
        expiresAt = System.currentTimeMillis() + Long.parseLong(expiresInSeconds) * 1000;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }
}

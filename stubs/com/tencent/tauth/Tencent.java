// Stand-in for the QQ SDK (can't be had here). It answers as the SDK does on a device without
// the QQ app where no user signs in: login reports an error. Only a test's own call to
// signIn() gives it a signed-in QQ user, whose token and profile login and UserInfo then hand out.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.tencent.connect.auth.QQToken;

import org.json.JSONObject;

public class Tencent {
    private static JSONObject signedInUser;
    private final QQToken token = new QQToken();

    public static Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /** A test's hook: the QQ user (access_token, expires_in, openid, nickname, gender, figureurl_qq_2). */
    public static void signIn(JSONObject user) {
        signedInUser = user;
    }

    public static JSONObject getSignedInUser() {
        return signedInUser;
    }

    /**
     * Always false here, and the listener is never called, unlike the QQ SDK, which passes the
     * login result in data to the listener.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }

    /**
     * In this stub the listener is answered before login returns; the QQ SDK opens QQ's login
     * screen and answers later through onActivityResultData.
     */
    public int login(Activity activity, String scope, IUiListener listener) {
        if (signedInUser == null) {
            listener.onError(new UiError(-1, "QQ is not installed", "QQ未安装, 无法登录"));
            return -1;
        }
        listener.onComplete(signedInUser);
        return 0;
    }

    /** A share to QQ (QQShare's keys in params); without the QQ app it reports an error. */
    public void shareToQQ(Activity activity, android.os.Bundle params, IUiListener listener) {
        listener.onError(new UiError(-1, "QQ is not installed", "QQ未安装, 无法分享"));
    }

    public void logout(Context context) {
        token.setAccessToken(null, "0");
        token.setOpenId(null);
    }

    public boolean isSessionValid() {
        return token.isSessionValid();
    }

    public void setAccessToken(String accessToken, String expiresIn) {
        token.setAccessToken(accessToken, expiresIn);
    }

    public void setOpenId(String openId) {
        token.setOpenId(openId);
    }

    public String getOpenId() {
        return token.getOpenId();
    }

    public QQToken getQQToken() {
        return token;
    }
}

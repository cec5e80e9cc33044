/*
 * Logs in with a QQ account. The setters hold the QQ openid, nickname, sex and avatar, and call
 * posts them as form fields to /App/Account/LoginQQ, returning a WKLoginResponse through the
 * callback.
 */
package com.taltarel.find.retrofit.request.account;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKLoginResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * QQ 登录, sex 1 男 / 2 女 / 0 保密
 */
public class WKLoginQQRequest {
    private String openid;
    private String username;
    /**
     * An int, so it stays 0, the undisclosed value, when setSex is never called.
     */
    private int sex;
    private String headerimage;
    private String sign;

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setHeaderimage(String headerimage) {
        this.headerimage = headerimage;
    }

    /**
     * Each call creates a new Retrofit service proxy from the shared adapter. The call returns at
     * once, and the result arrives later on the callback.
     */
    public void call(Callback<WKLoginResponse> callback) {
        RestAdapter adapter = Utility.getRestAdapter();
        Request request = adapter.create(Request.class);
        request.call(Utility.genPostFieldMap(this), callback);
    }

    public interface Request {
        @FormUrlEncoded
        @POST("/App/Account/LoginQQ")
        void call(@FieldMap Map<String, Object> map, Callback<WKLoginResponse> callback);
    }
}

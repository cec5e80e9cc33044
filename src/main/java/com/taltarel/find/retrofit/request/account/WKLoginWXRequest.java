/*
 * Sends accountCode as the code form field to the authorize_wx endpoint for WeChat login and
 * delivers the WKLoginResponse to cb asynchronously. The Request interface is private, so call is
 * the only entry point.
 */
package com.taltarel.find.retrofit.request.account;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKLoginResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 微信登录请求
 * 
 */
public class WKLoginWXRequest {

    private interface Request {
        @FormUrlEncoded
        @POST("/App/Account/authorize_wx")
        void call(@Field("code") String code, final Callback<WKLoginResponse> cb);
    }

    public static void call(String accountCode, final Callback<WKLoginResponse> cb) {
        RestAdapter adapter = Utility.getRestAdapter();
        Request request = adapter.create(Request.class);
        request.call(accountCode, cb);
    }
}

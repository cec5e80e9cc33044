/*
 * Logs in by mobile number. The two setters fill the fields, and call posts them as form fields to
 * /App/Account/Login, with the WKLoginResponse or the failure going to the callback.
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
 * 手机号登录, password 是 32 位小写 MD5
 */
public class WKLoginRequest {
    private String mobile;
    private String password;
    private String sign;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    /**
     * Stored as given, with no hashing here, so the caller must pass the MD5 form.
     */
    public void setPassword(String password) {
        this.password = password;
    }

    public void call(Callback<WKLoginResponse> callback) {
        RestAdapter adapter = Utility.getRestAdapter();
        Request request = adapter.create(Request.class);
        request.call(Utility.genPostFieldMap(this), callback);
    }

    public interface Request {
        @FormUrlEncoded
        @POST("/App/Account/Login")
        void call(@FieldMap Map<String, Object> map, Callback<WKLoginResponse> callback);
    }
}

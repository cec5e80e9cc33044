/*
 * Requests an SMS verification code. mobile and the optional type go as form fields to
 * /App/Common/SendSms, and the WKStringResponse reaches the callback.
 */
package com.taltarel.find.retrofit.request.common;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKStringResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 发送短信验证码, data 返回 tempcode; type 1 为找回密码, 注册时不设置
 */
public class WKSendSmsRequest {
    private String mobile;
    /**
     * An Integer rather than an int, so it stays null instead of 0 when setType is never called,
     * as for registration.
     */
    private Integer type;
    private String sign;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void call(Callback<WKStringResponse> callback) {
        RestAdapter adapter = Utility.getRestAdapter();
        Request request = adapter.create(Request.class);
        request.call(Utility.genPostFieldMap(this), callback);
    }

    public interface Request {
        @FormUrlEncoded
        @POST("/App/Common/SendSms")
        void call(@FieldMap Map<String, Object> map, Callback<WKStringResponse> callback);
    }
}

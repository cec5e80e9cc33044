/*
 * Sends the SMS code check as an asynchronous form POST: callers fill the fields through the
 * setters, then call hands this object to Utility.genPostFieldMap and passes the resulting map to
 * a Retrofit proxy, whose WKLoginResponse arrives in the callback.
 */
package com.taltarel.find.retrofit.request.common;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKLoginResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 校验短信验证码; type 1 为找回密码, 注册时不设置
 */
public class WKValidSmsRequest {
    private String mobile;
    private String tempcode;
    private String code;
    /**
     * Boxed so that it stays null instead of 0 when setType is never called, which is how the
     * registration case differs from type 1.
     */
    private Integer type;
    private String sign;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setTempcode(String tempcode) {
        this.tempcode = tempcode;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void call(Callback<WKLoginResponse> callback) {
        RestAdapter adapter = Utility.getRestAdapter();
        Request request = adapter.create(Request.class);
        request.call(Utility.genPostFieldMap(this), callback);
    }

    public interface Request {
        @FormUrlEncoded
        @POST("/App/Common/ValidSms")
        void call(@FieldMap Map<String, Object> map, Callback<WKLoginResponse> callback);
    }
}

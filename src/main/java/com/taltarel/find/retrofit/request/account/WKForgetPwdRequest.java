/*
 * Carries the forget-password form and posts it to the ForgetPwd endpoint. Callers fill the fields
 * through the setters and then call call. call turns every non-null field into a form entry
 * through Utility.genPostFieldMap and delivers the reply to cb as a WKLoginResponse.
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
 * 忘记密码
 */
public class WKForgetPwdRequest {

    private String mobile;
    private String tempcode;
    private String code;
    private String password;
    /**
     * Only its presence matters: genPostFieldMap skips whatever is stored here and sends a freshly
     * computed signature under this name.
     */
    private String sign;

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTempcode() {
        return tempcode;
    }

    public void setTempcode(String tempcode) {
        this.tempcode = tempcode;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public interface Request {
        @FormUrlEncoded
        @POST("/App/Account/ForgetPwd")
        void call(@FieldMap Map<String, Object> map, final retrofit.Callback<WKLoginResponse> cb);
    }

    public void call(final Callback<WKLoginResponse> cb) {
        RestAdapter adapter = Utility.getRestAdapter();
        Request request = adapter.create(Request.class);
        // Fields left null are omitted from both the post and the signature.
        request.call(Utility.genPostFieldMap(this), cb);
    }
}

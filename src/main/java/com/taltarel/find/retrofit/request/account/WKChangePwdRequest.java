/*
 * Sends a password change. The setters fill the fields, and call turns this object into a
 * form-field map with Utility.genPostFieldMap and posts it to /App/Account/ChangePwd through
 * Retrofit. The WKStringResponse or the error reaches the callback asynchronously.
 */
package com.taltarel.find.retrofit.request.account;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKStringResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 修改密码(注册时 oldpassword 是短信验证码)
 */
public class WKChangePwdRequest {
    private String oldpassword;
    private String newpassword;
    private String sign;

    /**
     * Stored as given. During registration the caller passes the SMS code here in place of a
     * password.
     */
    public void setOldpassword(String oldpassword) {
        this.oldpassword = oldpassword;
    }

    public void setNewpassword(String newpassword) {
        this.newpassword = newpassword;
    }

    public void call(Callback<WKStringResponse> callback) {
        RestAdapter adapter = Utility.getRestAdapter();
        Request request = adapter.create(Request.class);
        request.call(Utility.genPostFieldMap(this), callback);
    }

    public interface Request {
        @FormUrlEncoded
        @POST("/App/Account/ChangePwd")
        void call(@FieldMap Map<String, Object> map, Callback<WKStringResponse> callback);
    }
}

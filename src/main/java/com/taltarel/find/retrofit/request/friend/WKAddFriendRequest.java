/*
 * A small request object: callers set id and remark, then use either the asynchronous or the
 * blocking call method. Both turn this object into a field map through Utility.genPostFieldMap and
 * post it form-encoded to /App/Friend/AddFriend. The map is built at call time, so the setters
 * must run before call.
 */
package com.taltarel.find.retrofit.request.friend;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKStringResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class WKAddFriendRequest {
    private String id;
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Each map entry becomes one form field; the outcome arrives later through the callback.
     */
    public void call(Callback<WKStringResponse> callback) {
        RestAdapter adapter = Utility.getRestAdapter();
        Request request = adapter.create(Request.class);
        request.call(Utility.genPostFieldMap(this), callback);
    }

    /**
     * Blocking variant: returns the parsed WKStringResponse, and Retrofit throws on a network or
     * conversion failure.
     */
    public WKStringResponse call() {
        RestAdapter adapter = Utility.getRestAdapter();
        Request request = adapter.create(Request.class);
        return request.call(Utility.genPostFieldMap(this));
    }

    public static interface Request {
        @FormUrlEncoded
        @POST("/App/Friend/AddFriend")
        void call(@FieldMap Map<String, Object> requestMap, Callback<WKStringResponse> callback);

        @FormUrlEncoded
        @POST("/App/Friend/AddFriend")
        WKStringResponse call(@FieldMap Map<String, Object> requestMap);
    }
}

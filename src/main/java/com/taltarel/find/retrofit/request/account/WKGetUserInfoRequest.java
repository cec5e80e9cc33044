/*
 * Fetches user profiles. The callback-only call asks GetUserInfo for the current user and sends no
 * body fields beyond the shared headers. The id variants post that id to GetOtherUserInfo for
 * another user.
 */
package com.taltarel.find.retrofit.request.account;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKGetUserInfoResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 获取用户信息
 * 
 */
public class WKGetUserInfoRequest {

    public interface Request {
        @POST("/App/User/GetUserInfo")
        void call(Callback<WKGetUserInfoResponse> cb);

        @FormUrlEncoded
        @POST("/App/User/GetOtherUserInfo")
        WKGetUserInfoResponse call(@Field("id") String id);

        @FormUrlEncoded
        @POST("/App/User/GetOtherUserInfo")
        void call(@Field("id") String id, Callback<WKGetUserInfoResponse> cb);
    }

    public static void call(Callback<WKGetUserInfoResponse> cb) {
        RestAdapter adapter = Utility.getRestAdapter();
        Request request = adapter.create(Request.class);
        request.call(cb);
    }

    public static void call(String id, Callback<WKGetUserInfoResponse> cb) {
        RestAdapter adapter = Utility.getRestAdapter();
        Request request = adapter.create(Request.class);
        request.call(id, cb);
    }

    /**
     * Synchronous: Retrofit runs the request on the calling thread and returns the parsed
     * response, or throws a RetrofitError on failure.
     */
    public static WKGetUserInfoResponse call(String id) {
        RestAdapter adapter = Utility.getRestAdapter();
        Request request = adapter.create(Request.class);
        return request.call(id);
    }

}

/*
 * Posts a String id as form field id to /App/BlackList/RemoveFromBlackList, mirroring
 * WKAddToBlackRequest, and delivers the WKStringResponse asynchronously.
 */
package com.taltarel.find.retrofit.request.friend;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKStringResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class WKDeleteFromBlackRequest {
    public static void call(String id, Callback<WKStringResponse> callback) {
        RestAdapter adapter = Utility.getRestAdapter();
        Request request = adapter.create(Request.class);
        request.call(id, callback);
    }

    /**
     * The path and field name must match the server's form API; the single id field makes up the
     * whole request body.
     */
    public static interface Request {
        @FormUrlEncoded
        @POST("/App/BlackList/RemoveFromBlackList")
        void call(@Field("id") String id, Callback<WKStringResponse> callback);
    }
}

/*
 * Posts a String id as form field id to /App/Friend/RemoveFriend and hands the WKStringResponse,
 * or the failure, to the callback once the request completes.
 */
package com.taltarel.find.retrofit.request.friend;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKStringResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class WKDeleteFriendRequest {
    /**
     * Returns immediately; no result is available until the callback runs.
     */
    public static void call(String id, Callback<WKStringResponse> callback) {
        RestAdapter adapter = Utility.getRestAdapter();
        Request request = adapter.create(Request.class);
        request.call(id, callback);
    }

    public static interface Request {
        @FormUrlEncoded
        @POST("/App/Friend/RemoveFriend")
        void call(@Field("id") String id, Callback<WKStringResponse> callback);
    }
}

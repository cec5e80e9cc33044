/*
 * Fetches a list from /App/BlackList/GetBlackList asynchronously and parses it as
 * WKFriendListResponse, the same type the friend list uses.
 */
package com.taltarel.find.retrofit.request.friend;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKFriendListResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.POST;

public class WKGetBlackListRequest {
    public static void call(Callback<WKFriendListResponse> callback) {
        RestAdapter adapter = Utility.getRestAdapter();
        Request request = adapter.create(Request.class);
        request.call(callback);
    }

    /**
     * The POST carries no fields, so no form-encoding annotation is used.
     */
    public static interface Request {
        @POST("/App/BlackList/GetBlackList")
        void call(Callback<WKFriendListResponse> callback);
    }
}

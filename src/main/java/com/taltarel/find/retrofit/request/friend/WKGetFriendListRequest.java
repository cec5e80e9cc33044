/*
 * Retrieves a list from /App/Friend/GetFriendList with an empty POST, either asynchronously
 * through a callback or by returning the WKFriendListResponse directly; WKGetBlackListRequest uses
 * the same response type.
 */
package com.taltarel.find.retrofit.request.friend;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKFriendListResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.POST;

public class WKGetFriendListRequest {
    public static void call(Callback<WKFriendListResponse> callback) {
        RestAdapter adapter = Utility.getRestAdapter();
        Request request = adapter.create(Request.class);
        request.call(callback);
    }

    /**
     * Holds the caller's thread until the server answers and throws on failure instead of
     * returning an error response.
     */
    public static WKFriendListResponse call() {
        RestAdapter adapter = Utility.getRestAdapter();
        Request request = adapter.create(Request.class);
        return request.call();
    }

    public static interface Request {
        @POST("/App/Friend/GetFriendList")
        void call(Callback<WKFriendListResponse> callback);

        @POST("/App/Friend/GetFriendList")
        WKFriendListResponse call();
    }
}

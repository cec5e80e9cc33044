/*
 * Fetches one entry from /App/HistoryFoot/GetPublicFoot by posting footId as form field id; the
 * parsed WKTimeWallDetailResponse, or the failure, reaches the caller's callback.
 */
package com.taltarel.find.retrofit.request.foot;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKTimeWallDetailResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class WKTimeWallDetailRequest {
    public static void call(long footId, Callback<WKTimeWallDetailResponse> callback) {
        RestAdapter adapter = Utility.getRestAdapter();
        Request request = adapter.create(Request.class);
        // Does not block; results arrive only through the callback, so callers must not expect
        // data when this returns.
        request.call(footId, callback);
    }

    public static interface Request {
        @FormUrlEncoded
        @POST("/App/HistoryFoot/GetPublicFoot")
        void call(@Field("id") long footId, Callback<WKTimeWallDetailResponse> callback);
    }
}

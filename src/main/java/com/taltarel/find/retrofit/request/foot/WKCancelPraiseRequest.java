/*
 * Posts an entry id as form field id to /App/HistoryFoot/RemoveLoveFoot and hands the parsed
 * WKStringResponse, or the failure, to the caller's callback.
 */
package com.taltarel.find.retrofit.request.foot;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKStringResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class WKCancelPraiseRequest {
    /**
     * Returns at once; the outcome reaches the callback only after the request completes, so
     * nothing is available when this method returns.
     */
    public static void call(long id, Callback<WKStringResponse> callback) {
        RestAdapter adapter = Utility.getRestAdapter();
        Request request = adapter.create(Request.class);
        request.call(id, callback);
    }

    public static interface Request {
        @FormUrlEncoded
        @POST("/App/HistoryFoot/RemoveLoveFoot")
        void call(@Field("id") long id, Callback<WKStringResponse> callback);
    }
}

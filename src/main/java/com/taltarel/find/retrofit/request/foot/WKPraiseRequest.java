/*
 * Posts an entry id as form field id to /App/HistoryFoot/LoveFoot and passes the WKStringResponse
 * to the callback; WKCancelPraiseRequest has the same shape but targets RemoveLoveFoot.
 */
package com.taltarel.find.retrofit.request.foot;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKStringResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class WKPraiseRequest {
    /**
     * A new Request proxy is created on every call from the adapter that Utility supplies.
     */
    public static void call(long id, Callback<WKStringResponse> callback) {
        RestAdapter adapter = Utility.getRestAdapter();
        Request request = adapter.create(Request.class);
        request.call(id, callback);
    }

    public static interface Request {
        @FormUrlEncoded
        @POST("/App/HistoryFoot/LoveFoot")
        void call(@Field("id") long id, Callback<WKStringResponse> callback);
    }
}

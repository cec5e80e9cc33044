/*
 * Posts a footprint id as form field id to /App/HistoryFoot/RemoveFoot and delivers the
 * WKStringResponse asynchronously to the callback.
 */
package com.taltarel.find.retrofit.request.footprint;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKStringResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class WKRemoveFootprintRequest {
    public static void call(String footprintid, Callback<WKStringResponse> callback) {
        RestAdapter adapter = Utility.getRestAdapter();
        Request request = adapter.create(Request.class);
        request.call(footprintid, callback);
    }

    public static interface Request {
        /**
         * The id is a String here, while most of the other HistoryFoot requests take a long, so
         * callers pass it without conversion.
         */
        @FormUrlEncoded
        @POST("/App/HistoryFoot/RemoveFoot")
        void call(@Field("id") String footprintid, Callback<WKStringResponse> callback);
    }
}

/*
 * Queries /App/HistoryFoot/GetGroupFootList for a group id, posted as form field groupid, in two
 * ways: asynchronously through a callback, or synchronously by returning the
 * WKGetGroupFootListResponse. Both paths build the Request proxy the same way and hit the same
 * endpoint, so a change to the path or field name must be made in both interface methods.
 */
package com.taltarel.find.retrofit.request.footprint;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKGetGroupFootListResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class WKGetGroupFootListRequest {
    public static void call(String groupid, Callback<WKGetGroupFootListResponse> callback) {
        RestAdapter adapter = Utility.getRestAdapter();
        Request request = adapter.create(Request.class);
        request.call(groupid, callback);
    }

    /**
     * Holds the caller's thread until the server answers; Retrofit signals failure here by
     * throwing RetrofitError instead of calling a failure method.
     */
    public static WKGetGroupFootListResponse call(String groupid) {
        RestAdapter adapter = Utility.getRestAdapter();
        Request request = adapter.create(Request.class);
        return request.call(groupid);
    }

    public static interface Request {
        @FormUrlEncoded
        @POST("/App/HistoryFoot/GetGroupFootList")
        void call(@Field("groupid") String groupid, Callback<WKGetGroupFootListResponse> callback);

        @FormUrlEncoded
        @POST("/App/HistoryFoot/GetGroupFootList")
        WKGetGroupFootListResponse call(@Field("groupid") String groupid);
    }
}

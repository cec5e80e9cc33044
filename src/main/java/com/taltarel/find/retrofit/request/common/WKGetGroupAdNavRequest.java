/*
 * Loads the group ad navigation data for an id, with a callback form and a blocking form over the
 * same form POST. Unlike the raw-response requests, both forms convert the reply into a
 * WKGetGroupAdBNavResponse.
 */
package com.taltarel.find.retrofit.request.common;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKGetGroupAdBNavResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class WKGetGroupAdNavRequest {

    public interface Request {
        @FormUrlEncoded
        @POST("/App/Common/GetGroupAdNav")
        void call(@Field("id") String id, Callback<WKGetGroupAdBNavResponse> cb);

        @FormUrlEncoded
        @POST("/App/Common/GetGroupAdNav")
        WKGetGroupAdBNavResponse call(@Field("id") String id);

    }

    /**
     * Returns immediately, and conversion and delivery of the reply happen through cb.
     */
    public static void call(String id, Callback<WKGetGroupAdBNavResponse> cb) {
        RestAdapter restAdapter = Utility.getRestAdapter();
        Request request = restAdapter.create(Request.class);
        request.call(id, cb);
    }

    /**
     * Waits for the reply and returns the converted object. A network or conversion failure
     * surfaces as an exception, not as a null.
     */
    public static WKGetGroupAdBNavResponse call(String id) {
        RestAdapter restAdapter = Utility.getRestAdapter();
        Request request = restAdapter.create(Request.class);
        return request.call(id);
    }
}

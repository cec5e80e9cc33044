/*
 * Sends a latitude and longitude pair to the server's conversion endpoint and delivers the
 * converted coordinates asynchronously as a WKGcj02ToBd09llResponse.
 */
package com.taltarel.find.retrofit.request.common;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKGcj02ToBd09llResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class WKGcj02ToBd09llRequest {

    public interface Request {
        @FormUrlEncoded
        @POST("/App/Common/ToBaidu")
        void call(@Field("lat") double lat, @Field("lng") double lng, Callback<WKGcj02ToBd09llResponse> cb);

    }

    /**
     * The doubles are written into the form body as text, so lat 31.2 and lng 121.5 travel as
     * "31.2" and "121.5".
     */
    public static void call(double lat, double lng, Callback<WKGcj02ToBd09llResponse> cb) {
        RestAdapter restAdapter = Utility.getRestAdapter();
        Request request = restAdapter.create(Request.class);
        request.call(lat, lng, cb);
    }
}

/*
 * Posts to the hotel booking endpoint with no parameters and reports the server's WKStringResponse
 * through a callback.
 */
package com.taltarel.find.retrofit.request.common;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKStringResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.POST;

public class WKHotelBookRequest {

    public interface Request {
        @POST("/App/Common/HotelBook")
        void call(Callback<WKStringResponse> cb);

    }

    /**
     * Nothing is sent beyond the path, so every call issues the same request.
     */
    public static void call(Callback<WKStringResponse> cb) {
        RestAdapter restAdapter = Utility.getRestAdapter();
        Request request = restAdapter.create(Request.class);
        request.call(cb);
    }
}

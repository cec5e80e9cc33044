/*
 * Asks the server whether a mobile number may still be used to register, posting it as one form
 * field and handing the reply to a callback.
 */
package com.taltarel.find.retrofit.request.common;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKStringResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class WKCheckMobileRequest {

    public interface Request {
        @FormUrlEncoded
        @POST("/App/Common/CanRegist")
        void call(@Field("mobile") String mobile, Callback<WKStringResponse> cb);

    }

    /**
     * Asynchronous only, so the verdict is read from the WKStringResponse passed to cb.
     */
    public static void call(String mobile, Callback<WKStringResponse> cb) {
        RestAdapter restAdapter = Utility.getRestAdapter();
        Request request = restAdapter.create(Request.class);
        request.call(mobile, cb);
    }
}

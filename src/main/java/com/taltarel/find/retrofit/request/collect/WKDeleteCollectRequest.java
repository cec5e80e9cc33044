/*
 * Asks the server to remove one collected entry by id, sent as a form field. The result arrives
 * only through the callback, since no blocking form is declared.
 */
package com.taltarel.find.retrofit.request.collect;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKStringResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class WKDeleteCollectRequest {

    public interface Request {
        @FormUrlEncoded
        @POST("/App/Collect/Remove")
        void call(@Field("id") String id, Callback<WKStringResponse> cb);
    }

    /**
     * Returns at once, and cb later receives either the parsed reply or the failure.
     */
    public static void call(String id, Callback<WKStringResponse> cb) {
        RestAdapter restAdapter = Utility.getRestAdapter();
        Request request = restAdapter.create(Request.class);
        request.call(id, cb);
    }
}

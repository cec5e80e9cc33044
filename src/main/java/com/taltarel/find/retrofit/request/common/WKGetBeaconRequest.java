/*
 * Requests data from the beacon endpoint for a given dir value, in either asynchronous or blocking
 * form. Both forms return Retrofit's raw Response, so the body is not converted and callers must
 * read its bytes themselves.
 */
package com.taltarel.find.retrofit.request.common;

import com.taltarel.find.retrofit.Utility;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class WKGetBeaconRequest {

    public interface Request {
        @FormUrlEncoded
        @POST("/App/Common/getbeacon")
        void call(@Field("dir") String dir, Callback<Response> cb);

        @FormUrlEncoded
        @POST("/App/Common/getbeacon")
        Response call(@Field("dir") String dir);

    }

    public static void call(String dir, Callback<Response> cb) {
        RestAdapter restAdapter = Utility.getRestAdapter();
        Request request = restAdapter.create(Request.class);
        request.call(dir, cb);
    }

    /**
     * Blocks the calling thread until the server replies, so it has to run off the Android main
     * thread.
     */
    public static Response call(String dir) {
        RestAdapter restAdapter = Utility.getRestAdapter();
        Request request = restAdapter.create(Request.class);
        return request.call(dir);
    }
}

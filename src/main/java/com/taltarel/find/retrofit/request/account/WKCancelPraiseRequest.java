/*
 * Posts an id as a form field to the RemoveLove endpoint and delivers the WKStringResponse to cb
 * asynchronously. Each call builds a fresh RestAdapter, so the shared headers are attached.
 */
package com.taltarel.find.retrofit.request.account;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKStringResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class WKCancelPraiseRequest {

    public interface Request {
        @FormUrlEncoded
        @POST("/App/User/RemoveLove")
        void call(@Field("id") String id, Callback<WKStringResponse> cb);
    }

    public static void call(String id, final Callback<WKStringResponse> cb) {
        RestAdapter adapter = Utility.getRestAdapter();
        Request request = adapter.create(Request.class);
        request.call(id, cb);
    }
}

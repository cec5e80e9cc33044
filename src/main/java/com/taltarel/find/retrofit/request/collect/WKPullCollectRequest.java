/*
 * Fetches the list of collected entries through an asynchronous form POST that carries paging
 * fields.
 */
package com.taltarel.find.retrofit.request.collect;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKPullCollectResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class WKPullCollectRequest {

    public interface Request {
        @FormUrlEncoded
        @POST("/App/Collect/GetCollectList")
        void call(@Field("page") int page, @Field("size") int size, Callback<WKPullCollectResponse> cb);

    }

    /**
     * No setter exists, so every request asks for page 1 with 100 entries.
     */
    private int page = 1;
    private int size = 100;

    /**
     * The instance's page and size are read when the request is sent, and the reply reaches only
     * cb.
     */
    public void call(Callback<WKPullCollectResponse> cb) {
        RestAdapter restAdapter = Utility.getRestAdapter();
        Request request = restAdapter.create(Request.class);
        request.call(page, size, cb);
    }
}

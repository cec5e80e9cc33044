/*
 * Posts a collection entry to the collect endpoint as two form fields: the entry serialized to
 * JSON by Gson, and the numeric type as text. The interface declares an asynchronous and a
 * blocking form of the same request, and the static helper uses the blocking one.
 */
package com.taltarel.find.retrofit.request.collect;

import com.google.gson.Gson;
import com.taltarel.find.entity.CollectionInfo;
import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKStringResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class WKCollectRequest {

    public interface Request {
        @FormUrlEncoded
        @POST("/App/Collect/Collect")
        void call(@Field("info") String info, @Field("type") String type, Callback<WKStringResponse> cb);

        @FormUrlEncoded
        @POST("/App/Collect/Collect")
        WKStringResponse call(@Field("info") String info, @Field("type") String type);
    }

    /**
     * Blocks until the server answers. A type of 3 is sent as the string "3".
     */
    public static WKStringResponse call(CollectionInfo collection, int type) {
        Gson gson = new Gson();
        String info = gson.toJson(collection);
        RestAdapter restAdapter = Utility.getRestAdapter();
        Request request = restAdapter.create(Request.class);
        return request.call(info, String.valueOf(type));
    }
}

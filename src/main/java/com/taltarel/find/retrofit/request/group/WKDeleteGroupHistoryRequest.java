/*
 * Sends a form-encoded POST that deletes a group's history, with the group id as field "id". The
 * WKStringResponse reaches the caller only through the supplied callback, since there is no
 * blocking variant.
 */
package com.taltarel.find.retrofit.request.group;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKStringResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class WKDeleteGroupHistoryRequest {
    public interface Request {
        @FormUrlEncoded
        @POST("/App/Group/DeleteGroupHistory")
        void call(@Field("id") int nGroupId, Callback<WKStringResponse> callback);
    }

    public static void call(int nGroupId, Callback<WKStringResponse> callback) {
        RestAdapter restAdapter = Utility.getRestAdapter();

        // Retrofit builds a fresh proxy for every call.
        Request request = restAdapter.create(Request.class);

        request.call(nGroupId, callback);
    }
}

/*
 * Joins a group by POSTing its numeric id as form field "id". The call returns at once, and the
 * server's WKStringResponse, or a failure, is handed to the callback later.
 */
package com.taltarel.find.retrofit.request.group;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKStringResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class WKJoinGroupRequest {
    public interface Request {
        @FormUrlEncoded
        @POST("/App/Group/JoinGroup")
        void call(@Field("id") int nGroupId, Callback<WKStringResponse> callback);
    }

    public static void call(int nGroupId, Callback<WKStringResponse> callback) {
        RestAdapter restAdapter = Utility.getRestAdapter();

        // A new proxy is built for every call.
        Request request = restAdapter.create(Request.class);

        request.call(nGroupId, callback);
    }
}

/*
 * Requests the time-wall background for a user by sending the user id string as form field "id" in
 * a POST. The WKStringResponse comes back through the callback, and there is no blocking form.
 */
package com.taltarel.find.retrofit.request.group;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKStringResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class WKGetTimeWallBgRequest {
    public interface Request {

        @FormUrlEncoded
        @POST("/App/Group/GetWallpapaer")
        void call(@Field("id") String strUserId, Callback<WKStringResponse> callback);
    }

    public static void call(String strUserId, Callback<WKStringResponse> callback) {
        RestAdapter restAdapter = Utility.getRestAdapter();

        Request request = restAdapter.create(Request.class);

        // The id string is passed through unchanged.
        request.call(strUserId, callback);
    }
}

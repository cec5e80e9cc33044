/*
 * Sends a quit request for a history group by POSTing its id as form field "id" to the
 * history-quit endpoint. Only a callback form exists, so the WKStringResponse always arrives
 * asynchronously.
 */
package com.taltarel.find.retrofit.request.group;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKStringResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class WKQuitHistoryGroupRequest {
    public interface Request {
        @FormUrlEncoded
        @POST("/App/Group/QuitHistoryGroup")
        void call(@Field("id") int nGroupId, Callback<WKStringResponse> callback);
    }

    public static void call(int nGroupId, Callback<WKStringResponse> callback) {
        RestAdapter restAdapter = Utility.getRestAdapter();

        Request request = restAdapter.create(Request.class);

        // Returns before the server answers.
        request.call(nGroupId, callback);
    }
}

/*
 * Requests the member list of a group by POSTing its id as form field "id" to the current-group
 * customer endpoint. The WKGetGroupUserResponse is delivered only asynchronously, through the
 * callback.
 */
package com.taltarel.find.retrofit.request.group;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKGetGroupUserResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class WKGetGroupUserRequest {
    public interface Request {
        @FormUrlEncoded
        @POST("/App/Group/GetCurrGroupCustomerList")
        void call(@Field("id") int nGroupId, Callback<WKGetGroupUserResponse> callback);
    }

    public static void call(int nGroupId, Callback<WKGetGroupUserResponse> callback) {
        RestAdapter restAdapter = Utility.getRestAdapter();

        // Each call creates a new proxy from the adapter that Utility returns.
        Request request = restAdapter.create(Request.class);

        request.call(nGroupId, callback);
    }
}

/*
 * Requests the details of one group by POSTing its id as form field "id". Both entry points use
 * the same endpoint: one hands the WKGetGroupInfoResponse to a callback later, and the other
 * blocks and returns it.
 */
package com.taltarel.find.retrofit.request.group;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKGetGroupInfoResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class WKGetGroupInfoRequest {
    public interface Request {
        @FormUrlEncoded
        @POST("/App/Group/GetGroupInfo")
        void call(@Field("id") int nGroupId, Callback<WKGetGroupInfoResponse> callback);

        @FormUrlEncoded
        @POST("/App/Group/GetGroupInfo")
        WKGetGroupInfoResponse call(@Field("id") int nGroupId);
    }

    public static void call(int nGroupId, Callback<WKGetGroupInfoResponse> callback) {
        RestAdapter restAdapter = Utility.getRestAdapter();

        Request request = restAdapter.create(Request.class);

        request.call(nGroupId, callback);
    }

    public static WKGetGroupInfoResponse call(int nGroupId) {
        RestAdapter restAdapter = Utility.getRestAdapter();

        Request request = restAdapter.create(Request.class);

        // Blocks the calling thread until the response arrives; on failure, Retrofit throws
        // instead of returning.
        return request.call(nGroupId);
    }
}

/*
 * Looks up one order by its string id, sent as form field "id" in a POST. The WKOrderInfoResponse
 * is delivered asynchronously to the callback, and there is no blocking form.
 */
package com.taltarel.find.retrofit.request.wallet;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKOrderInfoResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class WKOrderInfoRequest {
    public interface Request {

        @FormUrlEncoded
        @POST("/App/Order/GetOrderInfo")
        void call(@Field("id") String strId, Callback<WKOrderInfoResponse> callback);
    }

    public static void call(String strId, Callback<WKOrderInfoResponse> callback)
    {
        RestAdapter restAdapter = Utility.getRestAdapter();

        Request request = restAdapter.create(Request.class);

        // The id string goes out unchanged.
        request.call(strId, callback);
    }
}

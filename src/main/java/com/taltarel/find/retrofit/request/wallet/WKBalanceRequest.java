/*
 * Fetches the wallet balance with a POST that takes no parameters, sent to the order wallet
 * endpoint. The answer arrives as a WKStringResponse through the callback.
 */
package com.taltarel.find.retrofit.request.wallet;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKStringResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.POST;

public class WKBalanceRequest {
    public interface Request {

        @POST("/App/Order/GetWallet")
        void call(Callback<WKStringResponse> callback);
    }

    /**
     * The callback receives the result asynchronously.
     */
    public static void call(Callback<WKStringResponse> callback)
    {
        RestAdapter restAdapter = Utility.getRestAdapter();

        // Each invocation creates its own Retrofit proxy from Utility's adapter.
        Request request = restAdapter.create(Request.class);

        request.call(callback);
    }
}

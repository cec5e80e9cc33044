/*
 * Fetches the group history with a POST that carries no parameters. The callback form returns
 * immediately and hands the WKGetGroupHistoryResponse over later. The no-argument form blocks
 * until the server answers and returns it directly. Each call builds its own proxy from Utility's
 * adapter.
 */
package com.taltarel.find.retrofit.request.group;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKGetGroupHistoryResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.POST;

public class WKGetGroupHistoryRequest {
    public interface Request {

        @POST("/App/Group/GetGroupHistory")
        void call(Callback<WKGetGroupHistoryResponse> callback);

        @POST("/App/Group/GetGroupHistory")
        WKGetGroupHistoryResponse call();
    }

    public static void call(Callback<WKGetGroupHistoryResponse> callback) {
        RestAdapter restAdapter = Utility.getRestAdapter();

        Request request = restAdapter.create(Request.class);

        request.call(callback);
    }

    public static WKGetGroupHistoryResponse call() {
        RestAdapter restAdapter = Utility.getRestAdapter();

        Request request = restAdapter.create(Request.class);

        return request.call();
    }
}

/*
 * Fetches the list of group types with a POST that takes no parameters. One form returns
 * immediately and answers through a callback, and the other blocks and returns the
 * WKGetGroupTypeResponse. The two share only the endpoint path, and each builds its own proxy from
 * Utility's adapter.
 */
package com.taltarel.find.retrofit.request.group;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKGetGroupTypeResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.POST;

public class WKGetGroupTypeRequest {
    public interface Request {
        @POST("/App/Group/GetGroupType")
        void call(Callback<WKGetGroupTypeResponse> callback);

        @POST("/App/Group/GetGroupType")
        WKGetGroupTypeResponse call();
    }

    public static void call(Callback<WKGetGroupTypeResponse> callback) {
        RestAdapter restAdapter = Utility.getRestAdapter();

        Request request = restAdapter.create(Request.class);

        request.call(callback);
    }

    public static WKGetGroupTypeResponse call() {
        RestAdapter restAdapter = Utility.getRestAdapter();

        Request request = restAdapter.create(Request.class);

        return request.call();
    }
}

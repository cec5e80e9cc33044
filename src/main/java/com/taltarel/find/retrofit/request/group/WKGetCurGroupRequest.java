/*
 * Fetches the current group with a POST that takes no parameters. The callback form returns at
 * once and delivers the WKGetCurGroupResponse later; the no-argument form blocks the calling
 * thread and returns it. Each path builds its own adapter and proxy, and the two share no state.
 */
package com.taltarel.find.retrofit.request.group;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKGetCurGroupResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.POST;

public class WKGetCurGroupRequest {

    public interface Request {
        @POST("/App/Group/GetCurrGroup")
        void call(Callback<WKGetCurGroupResponse> callback);

        @POST("/App/Group/GetCurrGroup")
        WKGetCurGroupResponse call();
    }

    public static void call(Callback<WKGetCurGroupResponse> callback) {
        RestAdapter restAdapter = Utility.getRestAdapter();

        Request request = restAdapter.create(Request.class);

        request.call(callback);
    }

    public static WKGetCurGroupResponse call() {
        RestAdapter restAdapter = Utility.getRestAdapter();

        Request request = restAdapter.create(Request.class);

        return request.call();
    }
}

/*
 * Requests a list from /App/HistoryFoot/GetPublicFootList for an int groupId and delivers it
 * asynchronously as a WKTimeWallResponse.
 */
package com.taltarel.find.retrofit.request.foot;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKTimeWallResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class WKTimeWallRequest {
    public static void call(int groupId, Callback<WKTimeWallResponse> callback) {
        RestAdapter adapter = Utility.getRestAdapter();
        Request request = adapter.create(Request.class);
        request.call(groupId, callback);
    }

    public static interface Request {
        /**
         * The group id goes out under the field name id, unlike WKGetGroupFootListRequest, which
         * sends a String under groupid.
         */
        @FormUrlEncoded
        @POST("/App/HistoryFoot/GetPublicFootList")
        void call(@Field("id") int groupId, Callback<WKTimeWallResponse> callback);
    }
}

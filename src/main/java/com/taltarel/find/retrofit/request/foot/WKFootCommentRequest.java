/*
 * Posts comment text for an entry as form fields id and content to /App/HistoryFoot/Comment. The
 * reply is parsed as WKTimeWallDetailResponse, the same type the detail requests return, and is
 * delivered through the callback.
 */
package com.taltarel.find.retrofit.request.foot;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKTimeWallDetailResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class WKFootCommentRequest {
    public static void call(long id, String content, Callback<WKTimeWallDetailResponse> callback) {
        RestAdapter adapter = Utility.getRestAdapter();
        Request request = adapter.create(Request.class);
        // Asynchronous: control returns before the server answers.
        request.call(id, content, callback);
    }

    public static interface Request {
        @FormUrlEncoded
        @POST("/App/HistoryFoot/Comment")
        void call(@Field("id") long id, @Field("content") String content, Callback<WKTimeWallDetailResponse> callback);
    }
}

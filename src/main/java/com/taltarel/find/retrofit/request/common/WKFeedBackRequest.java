/*
 * Submits user feedback. content and email are set first, then call posts them as form fields to
 * /App/Common/FeedBack, with the WKStringResponse going to the callback.
 */
package com.taltarel.find.retrofit.request.common;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKStringResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 意见反馈
 */
public class WKFeedBackRequest {
    private String content;
    /**
     * Not checked here. Whatever the caller sets, null included, is what call passes on.
     */
    private String email;

    public void setContent(String content) {
        this.content = content;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void call(Callback<WKStringResponse> callback) {
        RestAdapter adapter = Utility.getRestAdapter();
        Request request = adapter.create(Request.class);
        request.call(Utility.genPostFieldMap(this), callback);
    }

    public interface Request {
        @FormUrlEncoded
        @POST("/App/Common/FeedBack")
        void call(@FieldMap Map<String, Object> map, Callback<WKStringResponse> callback);
    }
}

/*
 * Asks the server about a newer app version. channelId and version become form fields posted to
 * /App/Common/CheckNewVersion, and the WKNewVersionResponse comes back on the callback.
 */
package com.taltarel.find.retrofit.request.common;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKNewVersionResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 检查新版本
 */
public class WKCheckNewVersionRequest {
    private String channelId;
    private String version;

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    /**
     * The version is sent as the caller's string, with no parsing or checks here.
     */
    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Returns at once. Retrofit runs the request and calls back later, on success or failure.
     */
    public void call(Callback<WKNewVersionResponse> callback) {
        RestAdapter adapter = Utility.getRestAdapter();
        Request request = adapter.create(Request.class);
        request.call(Utility.genPostFieldMap(this), callback);
    }

    public interface Request {
        @FormUrlEncoded
        @POST("/App/Common/CheckNewVersion")
        void call(@FieldMap Map<String, Object> map, Callback<WKNewVersionResponse> callback);
    }
}

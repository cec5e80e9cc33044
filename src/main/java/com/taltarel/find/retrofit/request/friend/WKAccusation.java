/*
 * Reports a user with an asynchronous form POST: setId and setType fill the fields, and call sends
 * them through Utility.genPostFieldMap to a Retrofit proxy, which delivers the WKStringResponse to
 * the callback.
 */
package com.taltarel.find.retrofit.request.friend;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKStringResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 举报用户, type 是举报原因的序号
 */
public class WKAccusation {
    private String id;
    private int type;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Returns at once; Retrofit runs the request in the background and reports success or failure
     * only through callback.
     */
    public void call(Callback<WKStringResponse> callback) {
        RestAdapter adapter = Utility.getRestAdapter();
        Request request = adapter.create(Request.class);
        request.call(Utility.genPostFieldMap(this), callback);
    }

    public interface Request {
        @FormUrlEncoded
        @POST("/App/User/Accusation")
        void call(@FieldMap Map<String, Object> map, Callback<WKStringResponse> callback);
    }
}

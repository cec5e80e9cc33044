/*
 * Asks the server to build a QR code from a text value sent as the data form field. Both the
 * callback form and the blocking form return the raw Response, since no converter is applied, so
 * the caller reads the body itself.
 */
package com.taltarel.find.retrofit.request.common;

import com.taltarel.find.retrofit.Utility;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.client.Response;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class WKQRCodeRequest {

    public interface Request {
        @FormUrlEncoded
        @POST("/App/Common/GetQRCode")
        void call(@Field("data") String data, Callback<Response> cb);

        @FormUrlEncoded
        @POST("/App/Common/GetQRCode")
        Response call(@Field("data") String data);

    }

    /**
     * The url argument is put into the data field unchanged, whatever string it holds.
     */
    public static void call(String url, Callback<Response> cb) {
        RestAdapter restAdapter = Utility.getRestAdapter();
        Request request = restAdapter.create(Request.class);
        request.call(url, cb);
    }

    /**
     * Blocking counterpart of the method above, waiting on the calling thread.
     */
    public static Response call(String url) {
        RestAdapter restAdapter = Utility.getRestAdapter();
        Request request = restAdapter.create(Request.class);
        return request.call(url);
    }
}

/*
 * Requests groups for a position held as lat and lng. The caller sets both on an instance, then
 * calls either method, which turns the instance into a form field map and POSTs it. Unlike the
 * static request classes here, the parameters live in instance state, so the setters must run
 * before call.
 */
package com.taltarel.find.retrofit.request.group;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKGetGroupResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class WKGetGroupRequest {

    public interface Request {
        @FormUrlEncoded
        @POST("/App/Group/GetGroup")
        void call(@FieldMap Map<String, Object> param, Callback<WKGetGroupResponse> callback);

        @FormUrlEncoded
        @POST("/App/Group/GetGroup")
        WKGetGroupResponse call(@FieldMap Map<String, Object> param);
    }

    /**
     * Both coordinates stay 0.0 until a setter runs, and no range check is made on either value.
     */
    private double lat;
    private double lng;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }



    public void call(Callback<WKGetGroupResponse> callback)
    {
        RestAdapter restAdapter = Utility.getRestAdapter();
        Request request = restAdapter.create(Request.class);
        // The map is generated from this instance each time call runs, so it reflects the
        // coordinates as they are at that moment.
        request.call(Utility.genPostFieldMap(this), callback);
    }

    public WKGetGroupResponse call()
    {
        RestAdapter restAdapter = Utility.getRestAdapter();
        Request request = restAdapter.create(Request.class);
        // This is the blocking variant of the same request; it returns the parsed
        // WKGetGroupResponse to the caller.
        return request.call(Utility.genPostFieldMap(this));
    }
}

/*
 * Creates a group at a location with an asynchronous form POST: the setters collect coordinates,
 * picture, name, type and address, and call sends them via Utility.genPostFieldMap to a Retrofit
 * proxy whose WKCreateGroupResponse, holding the new group, arrives in the callback.
 */
package com.taltarel.find.retrofit.request.group;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKCreateGroupResponse;

import java.util.Map;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 创建群体(现场), type 是群体类型 id
 */
public class WKCreateGroupRequest {
    /**
     * Coordinates default to 0.0 when the setters are skipped, and 0.0 is a real point rather than
     * a missing value, so both setLat and setLng should be called.
     */
    private double lat;
    private double lng;
    private String img;
    private String name;
    /**
     * Kept as a String, so the caller passes the type id in text form.
     */
    private String type;
    private String addr;
    private String province;
    private String city;

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void call(Callback<WKCreateGroupResponse> callback) {
        RestAdapter adapter = Utility.getRestAdapter();
        Request request = adapter.create(Request.class);
        request.call(Utility.genPostFieldMap(this), callback);
    }

    public interface Request {
        @FormUrlEncoded
        @POST("/App/Group/CreateGroup")
        void call(@FieldMap Map<String, Object> map, Callback<WKCreateGroupResponse> callback);
    }
}

/*
 * Holds the profile fields to update and sends them all as one JSON string in the info form field
 * of SetUserInfo. Callers set the fields they want changed, then call call. Gson serializes the
 * object's fields by name, so the JSON keys are the field names as declared, and the reply arrives
 * at cb as a WKStringResponse.
 */
package com.taltarel.find.retrofit.request.account;

import com.google.gson.Gson;
import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKStringResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 设置用户信息
 *
 */
public class WKSetUserInfoRequest {
    private String username;
    /**
     * Because this is an int, it is always serialized and defaults to 0 when never set.
     */
    private int sex;
    private String city;
    private String province;
    private String headerimage;
    private String ownsign;

    @Override
    public String toString() {
        return "WKSetUserInfoRequest{" +
                "username='" + username + '\'' +
                ", sex='" + sex + '\'' +
                ", city='" + city + '\'' +
                ", province='" + province + '\'' +
                ", headerimage='" + headerimage + '\'' +
                ", ownsign='" + ownsign + '\'' +
                '}';
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getHeaderimage() {
        return headerimage;
    }

    public void setHeaderimage(String headerimage) {
        this.headerimage = headerimage;
    }

    public String getOwnsign() {
        return ownsign;
    }

    public void setOwnsign(String ownsign) {
        this.ownsign = ownsign;
    }

    public interface Request {
        @FormUrlEncoded
        @POST("/App/User/SetUserInfo")
        void call(@Field("info") String info, final Callback<WKStringResponse> cb);
    }

    // 以整个对象的 JSON 作为 info 字段提交
    public void call(final Callback<WKStringResponse> cb) {
        Gson gson = new Gson();
        // Gson leaves out null fields by default, so unset strings are absent from the JSON rather
        // than sent as null. Example: with only username set, info holds username and sex with
        // value 0.
        String info = gson.toJson(this);

        RestAdapter adapter = Utility.getRestAdapter();
        Request request = adapter.create(Request.class);
        request.call(info, cb);
    }
}

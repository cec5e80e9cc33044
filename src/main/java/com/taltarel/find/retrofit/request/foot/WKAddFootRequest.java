/*
 * Publishes a footprint with one blocking form POST: the setters fill the fields, and call turns
 * this object into a field map through Utility.genPostFieldMap and returns the parsed
 * WKStringResponse from a newly created Retrofit proxy.
 */
package com.taltarel.find.retrofit.request.foot;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKStringResponse;

import java.util.Map;

import retrofit.RestAdapter;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 发布足记, images 以 ";" 连接; publictype 0 公开 / 1 私密; data 返回新足记的 id
 */
public class WKAddFootRequest {
    private int groupid;
    private String content;
    private String images;
    /**
     * Left unset it stays 0, so a footprint is public unless setPublictype(1) is called.
     */
    private int publictype;

    public void setGroupid(int groupid) {
        this.groupid = groupid;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setPublictype(int publictype) {
        this.publictype = publictype;
    }

    /**
     * 同步请求, 失败时抛出 RetrofitError, 不要在 UI 线程调用
     */
    public WKStringResponse call() {
        RestAdapter adapter = Utility.getRestAdapter();
        Request request = adapter.create(Request.class);
        // The call blocks, so the new footprint id is already in getData() when this returns.
        return request.call(Utility.genPostFieldMap(this));
    }

    public interface Request {
        @FormUrlEncoded
        @POST("/App/HistoryFoot/AddFoot")
        WKStringResponse call(@FieldMap Map<String, Object> map);
    }
}

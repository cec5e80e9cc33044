/*
 * Edits an existing footprint with one blocking form POST; it carries the same fields as adding
 * one plus id, and call converts this object with Utility.genPostFieldMap and returns the server's
 * WKStringResponse.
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
 * 编辑足记, 字段同 WKAddFootRequest
 */
public class WKEditFootRequest {
    /**
     * Identifies the footprint to change; left unset it is 0, so setId must be called before call.
     */
    private long id;
    private int groupid;
    private String content;
    private String images;
    /**
     * Defaults to 0, the public value, if setPublictype is not called.
     */
    private int publictype;

    public void setId(long id) {
        this.id = id;
    }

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
        return request.call(Utility.genPostFieldMap(this));
    }

    public interface Request {
        @FormUrlEncoded
        @POST("/App/HistoryFoot/EditFoot")
        WKStringResponse call(@FieldMap Map<String, Object> map);
    }
}

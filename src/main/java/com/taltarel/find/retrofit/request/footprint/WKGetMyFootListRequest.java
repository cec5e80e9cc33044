/*
 * Fetches one page of the user's own footprints with a blocking form POST; page and size go
 * through Utility.genPostFieldMap, and the rows come back in WKGetMyFootListResponse.getData().
 */
package com.taltarel.find.retrofit.request.footprint;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKGetMyFootListResponse;

import java.util.Map;

import retrofit.RestAdapter;
import retrofit.http.FieldMap;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

/**
 * 分页获取我的足记
 */
public class WKGetMyFootListRequest {
    /**
     * The defaults give the first page of 10 entries, so a caller paging forward only needs
     * setPage.
     */
    private int page = 1;
    private int size = 10;

    public void setPage(int page) {
        this.page = page;
    }

    public void setSize(int size) {
        this.size = size;
    }

    /**
     * 同步请求, 失败时抛出 RetrofitError, 不要在 UI 线程调用
     */
    public WKGetMyFootListResponse call() {
        RestAdapter adapter = Utility.getRestAdapter();
        Request request = adapter.create(Request.class);
        return request.call(Utility.genPostFieldMap(this));
    }

    public interface Request {
        @FormUrlEncoded
        @POST("/App/HistoryFoot/GetMyFootList")
        WKGetMyFootListResponse call(@FieldMap Map<String, Object> map);
    }
}

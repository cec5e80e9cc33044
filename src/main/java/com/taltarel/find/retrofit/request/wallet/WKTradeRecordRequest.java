/*
 * Pages through trade records. An instance holds the page number and page size, and either call
 * method POSTs them as form fields "page" and "size". The callback form returns at once, while the
 * blocking form waits and returns the WKTradeRecordResponse.
 */
package com.taltarel.find.retrofit.request.wallet;

import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.retrofit.response.WKTradeRecordResponse;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.http.Field;
import retrofit.http.FormUrlEncoded;
import retrofit.http.POST;

public class WKTradeRecordRequest {
    public interface Request {

        @FormUrlEncoded
        @POST("/App/Wallet/GetTradeList")
        void call(@Field("page") int nPage, @Field("size") int nSize, Callback<WKTradeRecordResponse> callback);

        @FormUrlEncoded
        @POST("/App/Wallet/GetTradeList")
        WKTradeRecordResponse call(@Field("page") int nPage, @Field("size") int nSize);
    }

    /**
     * A fresh instance sends page=1 and size=10. The setters accept any int, including zero or a
     * negative value, without checks.
     */
    private int page = 1;
    private int size = 10;

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public void call(Callback<WKTradeRecordResponse> callback)
    {
        RestAdapter restAdapter = Utility.getRestAdapter();

        Request request = restAdapter.create(Request.class);

        // Both fields are read when call runs. Calling setPage(2) first therefore sends page=2
        // with the current size.
        request.call(page, size, callback);
    }

    public WKTradeRecordResponse call()
    {
        RestAdapter restAdapter = Utility.getRestAdapter();

        Request request = restAdapter.create(Request.class);

        // Blocks until the server answers, then returns the parsed trade list for the page and
        // size held at that moment.
        return request.call(page, size);
    }
}

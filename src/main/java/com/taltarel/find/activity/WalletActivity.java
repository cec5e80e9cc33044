/*
 * Shows the user's wallet: a balance fetched on each resume, and a paged, pull-to-refresh list of
 * trade records, with buttons that open web pages in LoadUrlActivity. initView wires the views and
 * builds an MVCSwipeRefreshHelper, which the inner TradeDataSource feeds and TradeRecordAdapter
 * renders. onResume then fires the balance request and a list refresh. Both run in onResume rather
 * than onCreate, so they repeat whenever the user comes back from the recharge, password or order
 * pages.
 */
package com.taltarel.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltarel.find.R;
import com.taltarel.find.adapter.TradeRecordAdapter;
import com.taltarel.find.retrofit.request.wallet.WKBalanceRequest;
import com.taltarel.find.retrofit.request.wallet.WKTradeRecordRequest;
import com.taltarel.find.retrofit.response.WKStringResponse;
import com.taltarel.find.retrofit.response.WKTradeRecordResponse;
import com.taltarel.find.view.mvchelper.mvc.IDataSource;
import com.taltarel.find.view.mvchelper.mvc.MVCHelper;
import com.taltarel.find.view.mvchelper.mvc.MVCSwipeRefreshHelper;

import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class WalletActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {

    private TextView backTextView;
    private TextView titleTextView;
    private TextView optionTextView;
    private TextView balanceTextView;
    private TextView rechargeTextView;
    private ListView recordListView;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Drives list loading; initView must build it before onResume calls refresh on it.
     */
    private MVCHelper<List<WKTradeRecordResponse.TradeRecord>> mvcHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so a recharge made in the web page appears when the user returns.
        httpRequest();
        mvcHelper.refresh();
    }

    private void initView() {
        this.backTextView = (TextView) findViewById(R.id.btn_back_actionbar);
        this.titleTextView = (TextView) findViewById(R.id.tv_title_actionbar);
        this.optionTextView = (TextView) findViewById(R.id.btn_ok_actionbar);
        this.backTextView.setOnClickListener(this);
        this.titleTextView.setText(R.string.my_wallet);
        this.optionTextView.setText(R.string.pay_password);
        this.optionTextView.setVisibility(View.VISIBLE);
        this.optionTextView.setOnClickListener(this);
        this.balanceTextView = (TextView) findViewById(R.id.balance);
        this.rechargeTextView = (TextView) findViewById(R.id.recharge);
        this.recordListView = (ListView) findViewById(R.id.list_view);
        this.swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_layout);
        rechargeTextView.setOnClickListener(this);
        recordListView.setOnItemClickListener(this);

        // Data source and adapter are set right after construction, because the refresh in
        // onResume needs both.
        this.mvcHelper = new MVCSwipeRefreshHelper<>(swipeRefreshLayout);
        this.mvcHelper.setDataSource(new TradeDataSource());
        this.mvcHelper.setAdapter(new TradeRecordAdapter(this));
    }

    private void httpRequest() {
        WKBalanceRequest.call(new Callback<WKStringResponse>() {
            @Override
            public void success(WKStringResponse wkStringResponse, Response response) {
                // Only result code 200 updates the text; any other code, or a failure callback,
                // leaves the previous balance on screen.
                if (wkStringResponse.getResultcode() == 200) {
                   balanceTextView.setText(wkStringResponse.getData());
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The back button, the option button and the recharge view share this listener; ids not
        // listed fall through and do nothing.
        switch (view.getId()) {
            case R.id.recharge:
                Intent intent = new Intent(this, LoadUrlActivity.class);
                intent.putExtra("extra_url", "http://wkfind.example:8080/App/Order/Recharge");
                intent.putExtra("extra_header", getResources().getString(R.string.recharge));
                startActivity(intent);
                break;
            case R.id.btn_back_actionbar:
                finish();
                break;
            case R.id.btn_ok_actionbar:
                Intent modifyPwdIntent = new Intent(this,LoadUrlActivity.class);
                modifyPwdIntent.putExtra("extra_url","http://wkfind.example:8080/app/wallet/forgetpwd");
                modifyPwdIntent.putExtra("extra_header",getResources().getString(R.string.pay_password));
                startActivity(modifyPwdIntent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
           // Relies on TradeRecordAdapter having stored its Holder as each row's tag; the trade id
           // read from it is prefixed with "find-" to build the order page query.
           TradeRecordAdapter.Holder holder = (TradeRecordAdapter.Holder) view.getTag();
           String tradeID = holder.id;

        Intent intent = new Intent();
        intent.setClass(this,LoadUrlActivity.class);
        intent.putExtra("extra_url","http://wkfind.example:8080/app/order/showorder?id="+"find-"+tradeID);
        startActivity(intent);
    }

    /**
     * Pages through trade records for MVCHelper, keeping the last page loaded and the server's
     * total count to decide whether more remain.
     */
    private class TradeDataSource implements IDataSource<List<WKTradeRecordResponse.TradeRecord>> {

        /**
         * Last page that loaded successfully; refresh sets it back to 1.
         */
        private int page = 1;
        private int size = 10;
        private int total = 0;

        @Override
        public List<WKTradeRecordResponse.TradeRecord> refresh() throws Exception {
            return load(1);
        }

        @Override
        public List<WKTradeRecordResponse.TradeRecord> loadMore() throws Exception {
            return load(page + 1);
        }

        @Override
        public boolean hasMore() {
            // For size 10 and total 25: after page 2, 20 < 25, so more exist; after page 3, 30 <
            // 25 fails and loading stops. Before any load, total is 0, so this is false.
            return page * size < total;
        }

        /**
         * Fetches one page synchronously through request.call(). A non-200 result code throws with
         * the server's message. page and total change only after a successful response, so a
         * failed loadMore asks for the same next page again.
         */
        private List<WKTradeRecordResponse.TradeRecord> load(int page) throws Exception {
            WKTradeRecordRequest request = new WKTradeRecordRequest();
            request.setPage(page);
            request.setSize(size);
            WKTradeRecordResponse response = request.call();
            if (response.getResultcode() != 200) {
                throw new Exception(response.getMessage());
            }
            total = response.getData().getTotal();
            this.page = page;
            return response.getData().getRows();
        }
    }
}

/*
 * Shows one order's details, identified by the string passed in the ORDER_ID extra. onCreate reads
 * the id, binds the views in initView and only then calls httpRequest, so the callback has views
 * to fill. When the response's result code is 200, the order's fields are copied into the views.
 * Three switch helpers map the numeric order type, pay state and pay type to string resource ids,
 * and any value outside 0 to 2 maps to R.string.unknown. A failed request or any other result code
 * leaves the views as the layout set them.
 */
package com.taltarel.find.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltarel.find.R;
import com.taltarel.find.retrofit.request.wallet.WKOrderInfoRequest;
import com.taltarel.find.retrofit.response.WKOrderInfoResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key under which callers pass the order id as a String.
     */
    public static final String ORDER_ID = "order_id";
    private SimpleDraweeView imageView;
    private TextView nameTextView;
    private TextView orderTypeTextView;
    private TextView moneyTextView;
    private TextView orderIdTextView;
    private TextView platformTextView;
    private TextView orderStatusTextView;
    private TextView createTimeTextView;
    private TextView payTimeTextView;
    private TextView payTypeTextView;
    private TextView backTextView;
    private TextView titleTextView;
    private TextView optionTextView;

    /**
     * Read from the intent and passed unchanged to WKOrderInfoRequest; it is null when the extra
     * is absent.
     */
    private String orderID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail);
        orderID = getIntent().getStringExtra(ORDER_ID);
        initView();
        httpRequest();
    }

    private void initView(){
        backTextView = (TextView) findViewById(R.id.btn_back_actionbar);
        titleTextView = (TextView) findViewById(R.id.tv_title_actionbar);
        optionTextView = (TextView) findViewById(R.id.btn_ok_actionbar);
        backTextView.setOnClickListener(this);

        titleTextView.setText(R.string.order_detail);
        // The action bar's confirm button is not used on this screen.
        optionTextView.setVisibility(View.GONE);

        imageView = (SimpleDraweeView) findViewById(R.id.image);
        nameTextView = (TextView) findViewById(R.id.name);
        orderTypeTextView = (TextView) findViewById(R.id.order_type);
        moneyTextView = (TextView) findViewById(R.id.money);
        orderIdTextView = (TextView) findViewById(R.id.order_id);
        platformTextView = (TextView) findViewById(R.id.operate_platform);
        orderStatusTextView = (TextView) findViewById(R.id.order_status);
        createTimeTextView = (TextView) findViewById(R.id.create_time);
        payTimeTextView = (TextView) findViewById(R.id.pay_time);
        payTypeTextView = (TextView) findViewById(R.id.pay_type);
    }

    private void httpRequest(){
        WKOrderInfoRequest.call(orderID, new Callback<WKOrderInfoResponse>() {
            @Override
            public void success(WKOrderInfoResponse wkOrderInfoResponse, Response response) {
                // Only code 200 fills the views; other codes are dropped without feedback.
                if (wkOrderInfoResponse.getResultcode() == 200){
                    WKOrderInfoResponse.Info info = wkOrderInfoResponse.getData();
                    imageView.setImageURI(Uri.parse(info.getImage()));
                    nameTextView.setText(info.getTitle());
                    // The helpers return resource ids, so setText(int) shows the matching
                    // localized string.
                    orderTypeTextView.setText(getConsumeTypeStringId(info.getOrdertype()));
                    moneyTextView.setText(info.getMoney());
                    orderIdTextView.setText(info.getId());
                    platformTextView.setText(info.getPlatform());
                    orderStatusTextView.setText(getOrderStatusStringId(info.getPaystate()));
                    createTimeTextView.setText(info.getCreatetime());
                    payTimeTextView.setText(info.getPaytime());
                    payTypeTextView.setText(getPayTypeStringId(info.getPaytype()));
                }
            }

            @Override
            public void failure(RetrofitError retrofitError) {

            }
        });
    }

    /**
     * Maps 0, 1 and 2 to order_type_0 to order_type_2; for example 1 gives order_type_1 and 5
     * gives unknown.
     */
    private int getConsumeTypeStringId(int consumeType){
        switch (consumeType){
            case 0:
                return R.string.order_type_0;
            case 1:
                return R.string.order_type_1;
            case 2:
                return R.string.order_type_2;
            default:
                return R.string.unknown;
        }
    }

    /**
     * Same scheme as the order type: 0 to 2 map to pay_type_0 to pay_type_2, anything else to
     * unknown.
     */
    private int getPayTypeStringId(int payType){
        switch (payType){
            case 0:
                return R.string.pay_type_0;
            case 1:
                return R.string.pay_type_1;
            case 2:
                return R.string.pay_type_2;
            default:
                return R.string.unknown;
        }
    }

    /**
     * Receives the response's pay state; 0 to 2 map to order_status_0 to order_status_2, anything
     * else to unknown.
     */
    private int getOrderStatusStringId(int orderStatus){
        switch (orderStatus){
            case 0:
                return R.string.order_status_0;
            case 1:
                return R.string.order_status_1;
            case 2:
                return R.string.order_status_2;
            default:
                return R.string.unknown;
        }
    }

    @Override
    public void onClick(View view) {
        // Only the back button is registered with this listener; it closes the screen.
        switch (view.getId()){
            case R.id.btn_back_actionbar:
                finish();
                break;
            default:
                break;
        }
    }
}

/*
 * Lists the reasons from the accusation_reason array. When one is tapped, it sends a WKAccusation
 * report for the user id passed in the EXTRA_USER_ID extra.
 */
package com.taltarel.find.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.taltarel.find.R;
import com.taltarel.find.retrofit.request.friend.WKAccusation;
import com.taltarel.find.retrofit.response.WKStringResponse;
import com.taltarel.find.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 举报
 */
public class AccusationActivity extends BaseActivity {
    /**
     * Callers put the reported user's id under this key.
     */
    public static final String EXTRA_USER_ID = "user_id";
    private TextView backTextView;
    private TextView titleTextView;
    private ListView listView;
    private String userID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accusation);
        // This is null if the starting intent has no such extra, and the value is sent to the
        // request unchanged.
        userID = getIntent().getStringExtra(EXTRA_USER_ID);
        initView();
    }

    private void initView() {
        backTextView = (TextView) findViewById(R.id.btn_back_actionbar);
        titleTextView = (TextView) findViewById(R.id.tv_title_actionbar);
        listView = (ListView) findViewById(R.id.list_view);
        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        titleTextView.setText(R.string.choose_reason);
        // Each reason becomes one row with the item_accusation layout, in the array's order.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_accusation, getResources().getStringArray(R.array.accusation_reason));
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                WKAccusation accusation = new WKAccusation();
                accusation.setId(userID);
                // The report type is the tapped row's position, so the first reason sends 0, and
                // reordering the reason array changes which type each reason sends.
                accusation.setType(position);
                // The screen closes only on a successful call with code 200. Otherwise it stays
                // open and shows the error.
                accusation.call(new Callback<WKStringResponse>() {
                    @Override
                    public void success(WKStringResponse wkStringResponse, Response response) {
                        if (wkStringResponse.getResultcode() == 200) {
                            finish();
                        } else {
                            Utils.toast(wkStringResponse.getMessage());
                        }
                    }

                    @Override
                    public void failure(RetrofitError retrofitError) {
                        Utils.toast(retrofitError.toString());
                    }
                });
            }
        });
    }
}

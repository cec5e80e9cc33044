/*
 * Completes a new account's profile. The user enters a nickname, WKSetUserInfoRequest saves it,
 * and only then does fetchCurrentUserInfo load the full user and cache it through CacheService
 * before opening FirstConnectActivity. The two requests run in sequence, each started from the
 * previous one's success, so the cached user already carries the new nickname. Any non-200 code or
 * network failure stops the chain with a toast and leaves the user on this page to try again.
 */
package com.taltarel.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taltarel.find.R;
import com.taltarel.find.database.CacheService;
import com.taltarel.find.retrofit.request.account.WKGetUserInfoRequest;
import com.taltarel.find.retrofit.request.account.WKSetUserInfoRequest;
import com.taltarel.find.retrofit.response.WKGetUserInfoResponse;
import com.taltarel.find.retrofit.response.WKStringResponse;
import com.taltarel.find.utils.Utils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 注册后的资料页: 填写昵称 (WKSetUserInfoRequest), 然后像登录后一样取回并缓存当前用户, 进入 FirstConnectActivity
 */
public class UserInfoActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_nick;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_info);
        ((TextView) findViewById(R.id.tv_title_actionbar)).setText("完善资料");
        // Back is hidden, so this step cannot be left from the action bar.
        findViewById(R.id.btn_back_actionbar).setVisibility(View.GONE);
        TextView btn_ok = (TextView) findViewById(R.id.btn_ok_actionbar);
        btn_ok.setText("完成");
        btn_ok.setVisibility(View.VISIBLE);
        btn_ok.setOnClickListener(this);
        et_nick = (EditText) findViewById(R.id.et_nick);
    }

    @Override
    public void onClick(View v) {
        // 与修改昵称相同: 2-15 个字
        String nick = et_nick.getText().toString().trim();
        // Length is counted in chars after trimming: "  ab " passes as 2, while "a" and any
        // 16-character name fail.
        if (nick.length() < 2 || nick.length() > 15) {
            Utils.toast(getResources().getString(R.string.nickname_not_accept));
            return;
        }
        WKSetUserInfoRequest request = new WKSetUserInfoRequest();
        request.setUsername(nick);
        request.call(new Callback<WKStringResponse>() {
            @Override
            public void success(WKStringResponse response, Response response2) {
                if (response.getResultcode() == 200) {
                    fetchCurrentUserInfo();
                } else {
                    Utils.toast(response.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.toast(R.string.server_error);
            }
        });
    }

    private void fetchCurrentUserInfo() {
        WKGetUserInfoRequest.call(new Callback<WKGetUserInfoResponse>() {
            @Override
            public void success(WKGetUserInfoResponse response, Response response2) {
                if (response.getResultcode() == 200) {
                    // The user is cached before the next page starts.
                    CacheService.cacheCurrentUser(response.getData());
                    Intent intent = new Intent(UserInfoActivity.this, FirstConnectActivity.class);
                    // If FirstConnectActivity is already in the task, the screens above it are
                    // cleared.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // finish also closes this page when no earlier instance existed.
                    finish();
                } else {
                    Utils.toast(response.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.toast(R.string.server_error);
            }
        });
    }
}

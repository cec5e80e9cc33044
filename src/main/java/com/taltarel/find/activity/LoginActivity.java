/*
 * Runs the sign-in screen: a guide pager whose page 3 reveals the login form, with three ways to
 * sign in (phone number and password, WeChat authorization and QQ authorization). Every path ends
 * the same way. On a body result code of 200, the returned UserID and UserAuthorization are saved
 * to Prefs, and fetchCurrentUserInfo loads the profile, caches it and opens FirstConnectActivity.
 * waitDialog is the one busy indicator shared by all paths: it is shown when a request starts, and
 * every failure branch dismisses it. The WeChat path spans a trip out of the app: the button sends
 * an auth request, and onResume later looks in Prefs for a "wx_code" value to exchange with the
 * server.
 */
package com.taltarel.find.activity;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.connect.UserInfo;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.taltarel.find.FindApp;
import com.taltarel.find.R;
import com.taltarel.find.adapter.GuidePageAdapter;
import com.taltarel.find.database.CacheService;
import com.taltarel.find.retrofit.request.account.WKGetUserInfoRequest;
import com.taltarel.find.retrofit.request.account.WKLoginQQRequest;
import com.taltarel.find.retrofit.request.account.WKLoginRequest;
import com.taltarel.find.retrofit.request.account.WKLoginWXRequest;
import com.taltarel.find.retrofit.response.WKGetUserInfoResponse;
import com.taltarel.find.retrofit.response.WKLoginResponse;
import com.taltarel.find.retrofit.response.WKUserInfo;
import com.taltarel.find.utils.Logger;
import com.taltarel.find.utils.Md5Util;
import com.taltarel.find.utils.Prefs;
import com.taltarel.find.utils.Utils;
import com.taltarel.find.view.ScrollViewPager;
import com.taltarel.find.view.widgets.SimpleProgressDialog;
import com.taltarel.find.view.widgets.pageindicator.CirclePageIndicator;

import io.rong.common.StringUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Acts as its own pager listener, so page changes drive showing and hiding of the login form, and
 * as the click handler for the register, login and forgot-password buttons.
 */
public class LoginActivity extends BaseFragmentActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {
	private CirclePageIndicator indicator;
	private ScrollViewPager scrollViewPager;
	private View layout_login;
	/**
	 * Built once in onCreate and reused by every login path, so each callback that ends a flow
	 * without leaving the screen must dismiss it.
	 */
	private SimpleProgressDialog waitDialog;
	private EditText et_inputPhoneNum;
	private EditText et_inputPwd;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);

		layout_login = findViewById(R.id.layout_login);

		// 初始化viewpager
		scrollViewPager = (ScrollViewPager) findViewById(R.id.viewpager_guide);
		FragmentPagerAdapter adapter = new GuidePageAdapter(
				getSupportFragmentManager());
		scrollViewPager.setAdapter(adapter);

		indicator = (CirclePageIndicator) findViewById(R.id.indicator_guide);

		// 绑定viewpager和indicator
		indicator.setViewPager(scrollViewPager);
		indicator.setOnPageChangeListener(this);

		// 若不是第一次进入应用，则跳过引导界面
		boolean hasUsed = Prefs.getDefaultPrefs().getBoolean("hasUsed", false);
		// Jumps straight to page 3, the page on which onPageSelected hides the indicator and fades
		// in the login form, so the guide pages are skipped.
		if (hasUsed) {
			scrollViewPager.setCurrentItem(3);
		}

		View btn_register = findViewById(R.id.btn_register_account);
		btn_register.setOnClickListener(this);

		View btn_login=findViewById(R.id.btn_login);
		btn_login.setOnClickListener(this);

		View btn_forget_pwd=findViewById(R.id.tv_forget_pwd);
		btn_forget_pwd.setOnClickListener(this);

		waitDialog = new SimpleProgressDialog(this, R.string.logining);
		// Not cancelable, so the user cannot back out while a request is in flight; the dialog
		// closes only through a callback's dismiss.
		waitDialog.setCancelable(false);

		et_inputPwd=(EditText)findViewById(R.id.et_inputPwd);
		et_inputPhoneNum =(EditText)findViewById(R.id.et_inputPhoneNum);
		// Pressing Enter in the password field submits, just like the login button. Checking
		// ACTION_UP means one key press triggers one login instead of two, one for down and one
		// for up. Returning false lets the key event continue to default handling.
		et_inputPwd.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
				if (keyCode == KeyEvent.KEYCODE_ENTER && keyEvent.getAction() == KeyEvent.ACTION_UP) {
					String phoneNum = et_inputPhoneNum.getText().toString().trim();
					String password = et_inputPwd.getText().toString().trim();
					login(phoneNum, password);
				}
				return false;
			}
		});

		initQQLogin();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not just once in onCreate, so a "wx_code" stored while the user
		// was away on the WeChat authorization screen is picked up as soon as this screen returns.
		initWXLogin();
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Page 3 holds the login form: the indicator is hidden, swiping is locked so the user
		// stays on the form, and the form is faded in.
		if (position == 3) {
			indicator.setVisibility(View.INVISIBLE);
			scrollViewPager.setCanScroll(false);
			showLoginDelay();
		} else {
			// On any other page the indicator is restored and the form hidden, but only when the
			// form is showing or the indicator is hidden, so an already-correct state is left
			// alone.
			if (layout_login.isShown() || !indicator.isShown()) {
				indicator.setVisibility(View.VISIBLE);
				layout_login.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
			case R.id.tv_forget_pwd: {
				intent = new Intent(this, ResetPasswordActivity.class);
				startActivity(intent);
			}
			break;
			case R.id.btn_login: {
				String phoneNum = et_inputPhoneNum.getText().toString().trim();
				String password = et_inputPwd.getText().toString().trim();
				login(phoneNum, password);
			}
			break;
			case R.id.btn_register_account: {
				intent = new Intent(this, RegisterActivity.class);
				startActivity(intent);
			}
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
									Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes the activity result to the Tencent SDK so the outcome of the QQ login screen
		// reaches qqLoginListener.
		Tencent.onActivityResultData(requestCode, resultCode, data, qqLoginListener);
	}

	private void showLoginDelay() {
		// The TimerTask runs on the timer's own thread, and views may only be changed on the main
		// thread. This Handler is created here, on the main thread (onPageSelected calls this
		// method), so its handleMessage runs there.
		Handler handler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					// Alpha is set to 0 before the view is made visible, so the form does not
					// flash at full opacity before the 1000 ms fade from 0 to 1 starts.
					layout_login.setAlpha(0);
					layout_login.setVisibility(View.VISIBLE);

					ObjectAnimator animator = ObjectAnimator.ofFloat(
							layout_login, "alpha", 0f, 1f);
					animator.setDuration(1000);
					animator.start();
				}

			}
		};
		final Timer timer = new Timer();
		TimerTask timerTask = new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(1);
				timer.cancel(); // 只运行一次, 结束计时线程
			}
		};
		// A delay of 0 runs the task almost at once, and the task cancels its own timer after the
		// single run so the timer thread does not linger.
		timer.schedule(timerTask, 0);
		
	}

	/**
	 * 登录
	 */
	private void login(String phoneNum, String password) {
		// Either empty field stops here with a toast, before the dialog is shown and before any
		// request is made.
		if (TextUtils.isEmpty(phoneNum)) {
			Toast.makeText(LoginActivity.this, R.string.username_is_empty,
					Toast.LENGTH_LONG).show();
			return;
		}
		if (TextUtils.isEmpty(password)) {
			Toast.makeText(LoginActivity.this, R.string.password_is_empty,
					Toast.LENGTH_LONG).show();
			return;
		}
		waitDialog.show();
		final WKLoginRequest request = new WKLoginRequest();
		request.setMobile(phoneNum);
		// The password goes to the server as the output of Md5Util.parseStrToMd5L32, not as the
		// typed text.
		request.setPassword(Md5Util.parseStrToMd5L32(password));
		request.call(new Callback<WKLoginResponse>() {
			@Override
			public void success(WKLoginResponse response, Response rawResponse) {
				Logger.d("====login success====" + response.toString());
				// 200 here is the result code in the response body, separate from the HTTP status.
				// Any other value is a server-side rejection whose message is toasted.
				if (response.getResultcode() == 200) {
					Logger.d(response.toString());
					Prefs.save("UserID", response.getData().getUserID());
					Prefs.save("UserAuthorization", response.getData().getUserAuthorization());
					fetchCurrentUserInfo();
				} else {
					Toast.makeText(LoginActivity.this, response.getMessage(),
							Toast.LENGTH_SHORT).show();

					waitDialog.dismiss();
				}
			}

			@Override
			public void failure(RetrofitError error) {
				Logger.d(error.toString());
				Toast.makeText(LoginActivity.this,
						getResources().getString(R.string.server_error),
						Toast.LENGTH_SHORT).show();
				waitDialog.dismiss();
			}
		});
	}

	/* 微信登陆 */
	private void initWXLogin() {
		String code = Prefs.get("wx_code");
		if (!StringUtil.isEmpty(code)) { // code存在，证明是回调
			// The code is cleared before the request goes out, so a later onResume will not send
			// the same code again; after a failure the user must authorize again.
			Prefs.save("wx_code", null); // 一个 code 只用一次, 登录失败后可重新授权
			// Moves to the login page so the form sits behind the busy dialog, just as it does for
			// a returning user.
			scrollViewPager.setCurrentItem(3);
			waitDialog.show();

			WKLoginWXRequest.call(code, new Callback<WKLoginResponse>() {
				@Override
				public void success(WKLoginResponse wkLoginResponse, Response response) {
					if (wkLoginResponse.getResultcode() == 200) {
						Prefs.save("UserID", wkLoginResponse.getData().getUserID());
						Prefs.save("UserAuthorization", wkLoginResponse.getData().getUserAuthorization());
						// 清除code值
						Prefs.save("wx_code", null);
						fetchCurrentUserInfo();
					} else {
						Utils.toast(wkLoginResponse.getMessage());
						waitDialog.dismiss();
					}
				}

				@Override
				public void failure(RetrofitError retrofitError) {
					Utils.toast(retrofitError.toString());
					waitDialog.dismiss();
				}
			});

		} else {
			// With no pending code, the WeChat button only sends a SendAuth request with scope
			// "snsapi_userinfo" through FindApp.wxApi. The result comes back later through the
			// "wx_code" check above.
			TextView wxLoginButton = (TextView) findViewById(R.id.btn_login_wechat);
			wxLoginButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					SendAuth.Req req = new SendAuth.Req();
					req.scope = "snsapi_userinfo";
					FindApp.wxApi.sendReq(req);
				}
			});
		}
	}

	/* QQ登陆 */
	private IUiListener qqLoginListener = new IUiListener() {
		
		@Override
		public void onComplete(Object response) {
			// A null or empty JSON response ends here with a toast, before the dialog is shown, so
			// nothing needs dismissing.
			if (null == response) {
				Utils.toast("QQ无响应, 登录失败!");
				return;
			}
			JSONObject jsonResponse = (JSONObject) response;
			if (null != jsonResponse && jsonResponse.length() == 0) {
				Utils.toast("QQ响应格式错误, 登录失败!");
				return;
			}
			// Shown before the token fields are read, which is why the JSONException branch below
			// dismisses it.
			waitDialog.show();
			try {
				String qqAccessToken = jsonResponse.getString("access_token");
				String qqExpires = jsonResponse.getString("expires_in");
				String qqOpenid = jsonResponse.getString("openid");
				// The token and openid are stored on the shared FindApp.qqApi, where getQQToken
				// below and getOpenId in qqGetUserInfoListener read them back.
				FindApp.qqApi.setAccessToken(qqAccessToken, qqExpires);
				FindApp.qqApi.setOpenId(qqOpenid);

				UserInfo userInfoApi = new UserInfo(LoginActivity.this, FindApp.qqApi.getQQToken());
				userInfoApi.getUserInfo( qqGetUserInfoListener);
			} catch (JSONException e) {
				e.printStackTrace();
				Utils.toast("QQ响应格式错误, 登录失败!");
				waitDialog.dismiss();
			}
		}

		@Override
		public void onError(UiError uiError) {
			Utils.toast(uiError.errorDetail);
		}

		@Override
		public void onCancel() {
		}
	};

	/**
	 * Second QQ stage: receives the profile requested in qqLoginListener and passes openid,
	 * nickname, gender and avatar URL to qqLogin. Every failure branch here dismisses the dialog
	 * opened in the first stage.
	 */
	private IUiListener qqGetUserInfoListener = new IUiListener() {
		
		@Override
		public void onComplete(Object response) {
			if (null == response) {
				Utils.toast("QQ无响应, 登录失败!");
				waitDialog.dismiss();
				return;
			}
			JSONObject userInfoJson = (JSONObject) response;
			if (null != userInfoJson && userInfoJson.length() == 0) {
				Utils.toast("QQ响应格式错误, 登录失败!");
				waitDialog.dismiss();
				return;
			}
			try {
                // The openid comes from qqApi, set in the first stage, not from this profile
                // response.
                String qqOpenid = FindApp.qqApi.getOpenId();
                String qqNickname = userInfoJson.getString("nickname");
				String qqGender = userInfoJson.getString("gender");
				String qqAvatarUrl = userInfoJson.getString("figureurl_qq_2");
				qqLogin(qqOpenid, qqNickname, qqGender, qqAvatarUrl);
			} catch (JSONException e) {
				e.printStackTrace();
				Utils.toast("QQ响应格式错误, 登录失败!");
				waitDialog.dismiss();
			}
		}

		@Override
		public void onError(UiError uiError) {
			Utils.toast(uiError.errorDetail);
			waitDialog.dismiss();
		}

		@Override
		public void onCancel() {
			waitDialog.dismiss();
		}
	};

	private void initQQLogin() {
		TextView qqLoginButton = (TextView) findViewById(R.id.btn_login_qq);
		qqLoginButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Any existing session is logged out first, so each tap starts a new authorization
				// with scope "all".
				if (FindApp.qqApi.isSessionValid()) {
					FindApp.qqApi.logout(LoginActivity.this);
				}
				FindApp.qqApi.login(LoginActivity.this, "all", qqLoginListener);
			}
		});
	}

	private void qqLogin(String openid, String nickname, String gender, String headerimage) {

		WKLoginQQRequest request = new WKLoginQQRequest();
		
		request.setOpenid(openid);
		request.setUsername(nickname);
		// Only the two exact gender strings checked here map to 1 and 2; any other text, including
		// an empty one, maps to 0.
		if (gender.equals("男")) {
			request.setSex(1);	// 男
		} else if (gender.equals("女")) {
			request.setSex(2); // 女
		} else {
			request.setSex(0); // 保密		
		}
		request.setHeaderimage(headerimage);
		
		request.call(new Callback<WKLoginResponse>() {

			@Override
			public void success(WKLoginResponse response, Response rawResponse) {
				if (response.getResultcode() == 200) {
					Logger.d(response.toString());
					Prefs.save("UserID", response.getData().getUserID());
					Prefs.save("UserAuthorization", response.getData().getUserAuthorization());
					fetchCurrentUserInfo();
				} else {
					Toast.makeText(LoginActivity.this, response.getMessage(),
							Toast.LENGTH_SHORT).show();

					waitDialog.dismiss();
				}
			}

			@Override
			public void failure(RetrofitError retrofitError) {
				Toast.makeText(LoginActivity.this, retrofitError.toString(),
						Toast.LENGTH_LONG).show();
				waitDialog.dismiss();
			}
		});
	}

    /**
     * Common last step of every login path. It is called only after UserID and UserAuthorization
     * have been saved, and it dismisses the dialog on all outcomes.
     */
    private void fetchCurrentUserInfo() {
        WKGetUserInfoRequest.call(new Callback<WKGetUserInfoResponse>() {
            @Override
            public void success(WKGetUserInfoResponse wkGetUserInfoResponse, Response response) {
                if (wkGetUserInfoResponse.getResultcode() == 200) {
                    WKUserInfo userInfo = wkGetUserInfoResponse.getData();
                    CacheService.cacheCurrentUser(userInfo);

                    Intent intent = new Intent(LoginActivity.this, FirstConnectActivity.class);
                    // FLAG_ACTIVITY_CLEAR_TOP clears any activities above an existing
                    // FirstConnectActivity in the task instead of stacking a second one on top.
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    // 结束Login页
                    waitDialog.dismiss();
                    // Finishing removes the login screen from the back stack, so Back from the
                    // next screen does not return here.
                    finish();
                } else {
                    Toast.makeText(LoginActivity.this, wkGetUserInfoResponse.getMessage(), Toast.LENGTH_SHORT).show();
                    waitDialog.dismiss();
                }
            }


            @Override
            public void failure(RetrofitError error) {
                Toast.makeText(
                        LoginActivity.this,
                        getResources().getString(R.string.server_error),
                        Toast.LENGTH_SHORT).show();
                waitDialog.dismiss();
            }
        });
    }
}

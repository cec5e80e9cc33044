/*
 * Hosts the four bottom tabs, putting a freshly created fragment into rl_main_container on each
 * selection. On creation it connects RongIM with the cached user's token, showing a spinner until
 * one of the connect callbacks answers, and on API 18 and above it starts IBeaconService. Between
 * onStart and onStop it receives NewMessageEvent from EventBus and pins a small unread badge over
 * the tab bar when a group message arrives while another tab is showing. Leaving takes two Back
 * presses within three seconds.
 */
package com.taltarel.find.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.taltarel.find.FindApp;
import com.taltarel.find.R;
import com.taltarel.find.database.CacheService;
import com.taltarel.find.event.NewMessageEvent;
import com.taltarel.find.fragment.FootprintFragment;
import com.taltarel.find.fragment.GroupFragment;
import com.taltarel.find.fragment.MessageFragment;
import com.taltarel.find.fragment.ProfileFragment;
import com.taltarel.find.service.IBeaconService;
import com.taltarel.find.utils.Logger;
import com.taltarel.find.utils.Utils;
import com.taltarel.find.view.tabnav.TabNavigateLayout;
import com.taltarel.find.view.widgets.SimpleProgressDialog;

import de.greenrobot.event.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

public class MainActivity extends BaseFragmentActivity implements TabNavigateLayout.OnItemSelectedListener {
	/**
	 * 标签
	 */
	private static final String TAG_GROUP_FRAGMENT = "tag_GroupFragment";

	/**
	 * 底部页卡按钮
	 */
	TabNavigateLayout navigateLayout;

	/**
	 * 当前位置
	 */
	private static int currentPosition = 0;

	/**
	 * 连接进度条
	 */
	SimpleProgressDialog connectDialog;

	/**
	 * 消息提示弹窗
	 */
	private PopupWindow messageHint;

	/**
	 * 返回键点击次数
	 */
	private static int backCount = 0;

	/**
	 * 用于延时重置返回键点击次数
	 */
	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

		// Created once and reused: showMessageHint refills and shows it, and dismissMessageHint
		// hides it.
		messageHint = new PopupWindow(this);
		navigateLayout = (TabNavigateLayout) findViewById(R.id.tnl_main_nav);
		navigateLayout.setOnItemSelectedListener(this);		//事件监听
		// Created on the main thread and used only to reset backCount after a delay.
		handler = new Handler();

		Logger.d("===用户信息===");
		Logger.d("name: " + FindApp.currentUser.getName());
		Logger.d("toke: " + FindApp.currentUser.getToken());
		Logger.d("id: " + FindApp.currentUser.getId());
		// 连接融云
		connectDialog = Utils.showSpinnerDialog(this, R.string.hint_connect);
		// Whatever the outcome (bad token, success or error), each callback just dismisses the
		// spinner; only success logs the returned string.
		RongIM.connect(FindApp.currentUser.getToken(), new RongIMClient.ConnectCallback() {
			@Override
			public void onTokenIncorrect() {
				if (connectDialog != null) {
					connectDialog.dismiss();
				}
			}
			@Override
			public void onSuccess(String s) {
				if (connectDialog != null) {
					connectDialog.dismiss();
				}
				Logger.d(s);
			}
			@Override
			public void onError(RongIMClient.ErrorCode errorCode) {
				if (connectDialog != null) {
					connectDialog.dismiss();
				}
			}
		});


		// 启动iBeacon广播服务
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
			Intent getBeaconIntent = new Intent(this, IBeaconService.class);
			startService(getBeaconIntent);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.d("onstart");
		// Registration here pairs with unregister in onStop, so onEventMainThread receives events
		// only while the activity is started.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onResume(){
		super.onResume();
		Logger.d("onresume");

	}

	/**
	 * 暂停时
	 * */
	@Override
	protected void onPause() {
		super.onPause();
	}


	@Override
	protected void onDestroy(){
		super.onDestroy();
	}

	/**
	 * 停止时
	 * */
	@Override
	protected void onStop(){
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onItemSelected(View v, int position) {
		switch (position) {
			case 0:
				Logger.d("position 0 selected");
				// Tab 0 is the group tab. Selecting it clears the badge, and it is the only
				// fragment added with TAG_GROUP_FRAGMENT, so it alone can be found by that tag.
				currentPosition = 0;
				dismissMessageHint();

				// replace always adds a new instance, so a tab's earlier fragment state is not
				// kept between selections.
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.rl_main_container, new GroupFragment(), TAG_GROUP_FRAGMENT)
						.commit();
				break;

			case 1:
				 currentPosition = 1;
				Logger.d("position 1 selected");
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.rl_main_container, new MessageFragment())
						.commit();
				break;
			case 2:
				currentPosition = 2;
				Logger.d("position 2 selected");
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.rl_main_container, new FootprintFragment())
						.commit();
				break;
			case 3:
				currentPosition = 3;
				Logger.d("position 3 selected");
				getSupportFragmentManager()
						.beginTransaction()
						.replace(R.id.rl_main_container, new ProfileFragment())
						.commit();
				break;
		}
	}

	/**
		当Fragment返回信息时，回调此方法。
	*/
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK results are looked at, and request code 19 is only logged.
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
				//创建完组
				case 19:
					Logger.d("result create group");
					break;
				default:
					break;
			}
		}
	}

	/**
	 * 消息提醒
	 */
	public void onEventMainThread(NewMessageEvent event) {
		if (event.getType().equals(Conversation.ConversationType.GROUP)) {
			// The badge appears only for group messages, only when CacheService holds a current
			// group, and only when tab 0 is not selected.
			if (CacheService.getCurrentGroup() != null && currentPosition != 0) {
				showMessageHint();
			}
		}
	}

	/**
	 * 显示消息提示标志
	 */
	private void showMessageHint() {
		// Works out where the badge sits. Example with a 1080 px wide screen at density 3: the
		// diameter is 36 px, the vertical offset is 150 − 36 = 114 px, and the horizontal offset
		// is 1080/8 + 72 = 207 px.
		int badgeDiameter = Utils.dpToPx(this, 12);
		int height = Utils.dpToPx(this, 50) - badgeDiameter;
		int width = getResources().getDisplayMetrics().widthPixels / 8 + badgeDiameter * 2;
		View badge = new View(this);
		badge.setBackgroundResource(R.drawable.bg_unread_bage);
		badge.setLayoutParams(new ViewGroup.LayoutParams(badgeDiameter, badgeDiameter));

		messageHint.setContentView(badge);
		messageHint.setWidth(badgeDiameter);
		messageHint.setHeight(badgeDiameter);
		messageHint.setFocusable(false);
		messageHint.setBackgroundDrawable(new BitmapDrawable());
		// With BOTTOM | LEFT gravity the offsets count from the bottom-left corner, so the badge
		// sits 114 px up and 207 px right in the example above.
		messageHint.showAtLocation(navigateLayout, Gravity.BOTTOM | Gravity.LEFT, width, height);
	}

	/**
	 * 清除消息提醒标志
	 */
	private void dismissMessageHint() {
		if (messageHint != null && messageHint.isShowing()) {
			messageHint.dismiss();
		}
	}

	@Override
	public void onBackPressed() {
		 // Trace: the first press makes backCount 1, shows the toast and schedules a reset 3000 ms
		 // later. A second press before then makes it 2, resets it to 0 and leaves. If the reset
		 // runs first, the next press counts as the first again.
		 if (++backCount == 2 ) {
			 backCount = 0;
			 super.onBackPressed();
		 } else {
			 Utils.toast("再次点击离开寻见");
			 if (backCount == 1) {
				 handler.postDelayed(new Runnable() {
					 @Override
					 public void run() {
						 backCount = 0;
					 }
				 }, 3000);
			 }
		 }
	}
}

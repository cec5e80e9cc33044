/*
 * Shows a user's profile, fetched once from the server by the id in the intent, and lets the
 * viewer praise or unpraise, open a private chat, change a remark, block or unblock, and report.
 * onCreate reads the extras and sets isSelf, initView wires the views, then showPersonalInfo
 * starts the async fetch. A successful fetch fills userInfo, replaces userID with the server's id,
 * and stores the loved state as the praise view's tag; onClick reads that tag to pick a request.
 * The options menu leads to the remark change (returned through onActivityResult, request code 0),
 * to block(), or to the report screen.
 */
package com.taltarel.find.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltarel.find.FindApp;
import com.taltarel.find.R;
import com.taltarel.find.database.BaseProvider;
import com.taltarel.find.database.BlackTable;
import com.taltarel.find.retrofit.request.account.WKCancelPraiseRequest;
import com.taltarel.find.retrofit.request.account.WKGetUserInfoRequest;
import com.taltarel.find.retrofit.request.account.WKPraiseRequest;
import com.taltarel.find.retrofit.request.friend.WKAddFriendRequest;
import com.taltarel.find.retrofit.request.friend.WKAddToBlackRequest;
import com.taltarel.find.retrofit.request.friend.WKDeleteFromBlackRequest;
import com.taltarel.find.retrofit.response.WKGetUserInfoResponse;
import com.taltarel.find.retrofit.response.WKStringResponse;
import com.taltarel.find.retrofit.response.WKUserInfo;
import com.taltarel.find.utils.Prefs;
import com.taltarel.find.utils.Utils;
import com.taltarel.find.view.widgets.archorpop.MenuItem;
import com.taltarel.find.view.widgets.archorpop.PopMenu;

import io.rong.common.StringUtil;
import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PersonalActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = PersonalActivity.class.getSimpleName();
	/**
	 * Extra key under which onActivityResult reads the new remark from the result intent.
	 */
	public static final String RESULT_NICK = "result_nick";
	/**
	 * onCreate calls equals on this extra, so it must be present and non-null.
	 */
	public static final String EXTRA_ID = "extra_id";
	/**
	 * Starts as the intent value; a successful fetch overwrites it with the server's id. Every
	 * later request and the chat use the current value.
	 */
	private String userID;
	/**
	 * Defaults to false. It decides whether the nick row starts visible and whether the menu
	 * offers item 1.
	 */
	public static final String EXTRA_CAN_CHANGE_NICK = "can_change_nick";
	// 能否修改备注
	private boolean canChangeNick = false;
	// 是否是自己
	private boolean isSelf = false;

	private SimpleDraweeView avatarImageView;
	private TextView nameTextView;
	private TextView findIdTextView;
	private TextView hometownTextView;
	private TextView signTextView;
	private TextView praiseTextView;
	private TextView chatTextView;
	private TextView nickTextView;
	private View nickLayout;
	private TextView backTextView;
	private TextView titleTextView;
	private TextView optionTextView;
	private ImageView sexImageView;

	/**
	 * Stays null until the fetch returns 200. While it is null, chat does nothing and the remark
	 * refresh sends no avatar.
	 */
	private WKUserInfo userInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal);
		userID = getIntent().getStringExtra(EXTRA_ID);
		canChangeNick = getIntent().getBooleanExtra(EXTRA_CAN_CHANGE_NICK,
				false);
		// Compares against the raw intent value, before any server data has arrived.
		if (userID.equals(FindApp.currentUser.getId())) {
			isSelf = true;

		}
		initView();
		showPersonalInfo();

	}

	private void initView() {
		avatarImageView = (SimpleDraweeView) findViewById(R.id.avatar);
		nameTextView = (TextView) findViewById(R.id.name);
		sexImageView = (ImageView) findViewById(R.id.sex);
		findIdTextView = (TextView) findViewById(R.id.find_id);
		nickTextView = (TextView) findViewById(R.id.user_nick);
		hometownTextView = (TextView) findViewById(R.id.hometown);
		signTextView = (TextView) findViewById(R.id.own_sign);
		praiseTextView = (TextView) findViewById(R.id.praise);
		chatTextView = (TextView) findViewById(R.id.chat);
		// Only changes the colour; onClick still decides about chat by comparing with the id saved
		// in Prefs.
		if (isSelf) {
			chatTextView.setBackgroundResource(R.color.not_praise);
		}
		nickLayout = findViewById(R.id.nick_layout);
		// The nick row starts visible only for other users with remark changes allowed.
		// showPersonalInfo can hide it again, and a successful remark change shows it.
		if (canChangeNick && (!isSelf)) {
			nickLayout.setVisibility(View.VISIBLE);
		} else {
			nickLayout.setVisibility(View.GONE);
		}
		backTextView = (TextView) findViewById(R.id.btn_back_actionbar);
		titleTextView = (TextView) findViewById(R.id.tv_title_actionbar);
		optionTextView = (TextView) findViewById(R.id.btn_ok_actionbar);
		titleTextView.setText(R.string.personal_detail);
		// The option button shows only its icon; the text is cleared.
		optionTextView.setBackgroundResource(R.drawable.ic_option);
		optionTextView.setText("");
		if (isSelf) {
			optionTextView.setVisibility(View.GONE);
		} else {
			optionTextView.setVisibility(View.VISIBLE);
		}
		praiseTextView.setOnClickListener(this);
		chatTextView.setOnClickListener(this);
		backTextView.setOnClickListener(this);
		optionTextView.setOnClickListener(this);
	}

	private void showPersonalInfo() {
		WKGetUserInfoRequest.call(userID, new Callback<WKGetUserInfoResponse>() {

			@Override
			public void success(WKGetUserInfoResponse wkGetUserInfoResponse,
					Response response) {
				// Only 200 counts as success. Other codes toast the server message and leave the
				// tag null, so praise clicks stay ignored.
				if (wkGetUserInfoResponse.getResultcode() == 200) {
					userInfo = wkGetUserInfoResponse.getData();
					// A scanned QR code hands over a find id: the actions below need the user id.
					userID = userInfo.getId();
					avatarImageView.setImageURI(Uri.parse(userInfo
							.getHeaderimage()));
					// Remark wins as the title unless it is empty or equal to the name. Name "Li"
					// with remark "Li" gives title "Li" and hides the nick row; remark "Boss"
					// gives title "Boss" with "Li" in the nick row.
					if (StringUtil.isEmpty(userInfo.getRemark())
							|| (userInfo.getRemark().equals(userInfo.getName()))) {
						nickLayout.setVisibility(View.GONE);
						nameTextView.setText(userInfo.getName());
					} else {
						nameTextView.setText(userInfo.getRemark());
					}
					nickTextView.setText(userInfo.getName());
					findIdTextView.setText(userInfo.getFindid());
					hometownTextView.setText(userInfo.getProvince() + "-"
							+ userInfo.getCity());
					signTextView.setText(userInfo.getOwnsign());
					// Sex 2 selects the woman icon; any other value selects the man icon.
					if (userInfo.getSex() == 2) {
						sexImageView.setImageResource(R.drawable.ic_woman);
					} else {
						sexImageView.setImageResource(R.drawable.ic_man);
					}
					int praiseNumber = userInfo.getLovecount();
					// The chosen string is formatted with the count; lovecount 5 with loved true
					// formats has_praised with 5.
					int praiseStringId = userInfo.isLoved() ? R.string.has_praised
							: R.string.praise;
					String praiseString = String.format(getResources()
							.getString(praiseStringId), praiseNumber);
					praiseTextView.setText(praiseString);
					if (userInfo.isLoved()) {
						praiseTextView
								.setBackgroundResource(R.color.not_praise);
					}

					// The tag holds a Boolean that onClick reads to choose between praising and
					// cancelling; both request callbacks flip it on success.
					praiseTextView.setTag(userInfo.isLoved());
				} else {
					Utils.toast(wkGetUserInfoResponse.getMessage());
				}

			}

			@Override
			public void failure(RetrofitError retrofitError) {
				Utils.toast(retrofitError.toString());
			}
		});
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {

		case R.id.praise:
			// 资料未加载时不知是否已赞, 不处理
			if (view.getTag() == null) {
				break;
			}
			// 已经点赞
			if ((Boolean) view.getTag()) {
				// The server returns the new count as a string in data. On 200 the view resets to
				// the praise text, a transparent background and tag false. Other codes change
				// nothing and show nothing.
				WKCancelPraiseRequest.call(userID,
						new Callback<WKStringResponse>() {

							@Override
							public void success(WKStringResponse wkStringResponse,
									Response response) {
								if (wkStringResponse.getResultcode() == 200) {
									// Data must be a decimal count: "12" gives 12.
									int praiseNumber = Integer.parseInt(wkStringResponse.getData());
									String praiseString = String.format(getResources().getString(R.string.praise), praiseNumber);
									praiseTextView.setText(praiseString);
									praiseTextView.setBackgroundResource(android.R.color.transparent);
									praiseTextView.setTag(false);
								}

							}

							@Override
							public void failure(RetrofitError retrofitError) {
								Utils.toast(retrofitError.toString());
							}
						});

			} else {

				// Mirrors the cancel path. On 200 it switches to has_praised, the not_praise
				// colour and tag true.
				WKPraiseRequest.call(userID, new Callback<WKStringResponse>() {

					@Override
					public void success(WKStringResponse wkStringResponse, Response response) {
						if (wkStringResponse.getResultcode() == 200) {
							int praiseNumber = Integer.parseInt(wkStringResponse.getData());
							String praiseString = String.format(getResources().getString(R.string.has_praised), praiseNumber);
							praiseTextView.setText(praiseString);
							praiseTextView.setBackgroundResource(R.color.not_praise);
							praiseTextView.setTag(true);
						}

					}

					@Override
					public void failure(RetrofitError retrofitError) {
						Utils.toast(retrofitError.toString());
					}
				});
			}
			break;

		case R.id.chat:
			// Self detection here uses the id saved under "UserID" rather than isSelf, compared
			// with the current userID.
			String selfID = Prefs.get("UserID");
			// 若不是自己
			if (!selfID.equals(userID)) {
				if (userInfo != null) {
					// The chat title prefers the remark and falls back to the name when the remark
					// is empty.
					String name = userInfo.getRemark();
					if (StringUtil.isEmpty(name)) {
						name = userInfo.getName();
					}
					RongIM.getInstance().startPrivateChat(this, userID, name);
				}

			}
			break;

		case R.id.btn_back_actionbar:
			finish();
			break;

		case R.id.btn_ok_actionbar:
			showOptions(view);
			break;

		default:
			break;
		}
	}

	private void showOptions(View view) {

		// Dims the window while the menu is open; the dismiss listener sets alpha back to 1.0.
		Utils.dimBackgroud(this, 1.0f, 0.8f);
		PopMenu popMenu = new PopMenu(this, view);
		List<MenuItem> itemList = new ArrayList<MenuItem>();
		// 菜单id: 1 修改备注, 2 屏蔽/取消屏蔽, 3 举报
		if (canChangeNick) {
			MenuItem item_modifyNick = new MenuItem(
					1, "修改备注");
			itemList.add(item_modifyNick);
		}

		// The label for item 2 reflects the black list at the moment the menu opens; block()
		// checks the state again when clicked.
		if (BlackTable.getInstance().isInBlack(userID)) {
			MenuItem item_blocked = new MenuItem(
					2, "已屏蔽");
			itemList.add(item_blocked);

		} else {
			MenuItem item_block = new MenuItem(2, "屏蔽此人");
			itemList.add(item_block);

		}

		MenuItem item_accusation = new MenuItem(3,
				"举报");
		itemList.add(item_accusation);

		popMenu.addItems(itemList);
		popMenu.setMenuItemClickListener(new PopMenu.MenuItemClickListener() {
			@Override
			public void onMenuClick(int actionId) {
				// Action ids match the MenuItem ids built above.
				switch (actionId) {

				case 1:
					Intent changeNickIntent = new Intent();
					changeNickIntent.setClass(PersonalActivity.this,
							ChangeNickActivity.class);
					// Request code 0 is the one onActivityResult handles.
					startActivityForResult(changeNickIntent, 0);
					break;

				case 2:
					block();
					break;

				case 3:
					Intent accusationIntent = new Intent();
					accusationIntent.setClass(PersonalActivity.this,
							AccusationActivity.class);
					// Passes the current userID under "user_id"; after a load this is the server's
					// id.
					accusationIntent.putExtra("user_id", userID);
					startActivity(accusationIntent);
					break;
				default:
					break;
				}

			}
		});
		popMenu.setDismissListener(new PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {

				WindowManager.LayoutParams params = getWindow().getAttributes();
				params.alpha = 1.0f;
				getWindow().setAttributes(params);
			}
		});
		popMenu.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// On success this sets the new title, shows the nick row, refreshes Rong's cached name
		// with the current avatar (none while the profile is not loaded), and writes the remark
		// into the local contacts row with this id.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			// 修改备注
			final String newNick = data.getStringExtra(RESULT_NICK);
			// The remark is sent through the add-friend request carrying the id and the new
			// remark.
			WKAddFriendRequest request = new WKAddFriendRequest();
			request.setId(userID);
			request.setRemark(newNick);
			request.call(new Callback<WKStringResponse>() {
				@Override
				public void success(WKStringResponse wkStringResponse,
						Response response) {
					if (wkStringResponse.getResultcode() == 200) {

						nameTextView.setText(newNick);
						nickLayout.setVisibility(View.VISIBLE);
						// 更新Rong的User的信息缓存
						UserInfo info = new UserInfo(userID, newNick, userInfo == null
								? null : Uri.parse(userInfo.getHeaderimage()));
						RongIM.getInstance().refreshUserInfoCache(info);
						// 更新数据库 改备注
						ContentValues values = new ContentValues();
						values.put("remark", newNick);
						// Matches contact rows on their id column against userID.
						getContentResolver().update(
								BaseProvider.CONTACTS_URI, values,
								"id = ?",
								new String[] { userID });

						Utils.toast("修改备注成功!");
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
	}

	private void block() {
		// Toggles on the current BlackTable state. The local table changes only after a 200, and
		// failures are silently ignored. The menu label updates the next time the menu opens.
		if (BlackTable.getInstance().isInBlack(userID)) {
			// 移出黑名单
			WKDeleteFromBlackRequest.call(userID,
					new Callback<WKStringResponse>() {
						@Override
						public void success(
								WKStringResponse wkStringResponse,
								Response response) {
							if (wkStringResponse.getResultcode() == 200) {
								BlackTable.getInstance().removeFromBlack(
										userID);
							}
						}

						@Override
						public void failure(RetrofitError retrofitError) {

						}
					});

		} else {
			// 把他加到黑名单去
			WKAddToBlackRequest.call(userID, new Callback<WKStringResponse>() {
				@Override
				public void success(WKStringResponse wkStringResponse,
						Response response) {

					if (wkStringResponse.getResultcode() == 200) {
						BlackTable.getInstance().addToBlack(userID);
					}
				}

				@Override
				public void failure(RetrofitError retrofitError) {

				}
			});

		}
	}
}

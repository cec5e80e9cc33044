/*
 * Builds the "me" screen: a ContainerRowView filled with a profile header and three groups of menu
 * rows. Row taps go to the matching activities, an update dialog or a logout confirmation. show()
 * rebuilds the rows on every resume and again whenever a server reply changes the data. The
 * version check started in onCreateView sets hasNewVersion and downloadUrl, and the user-info
 * request in onResume refreshes the user cached through CacheService. Row data is read from
 * FindApp.currentUser, so show() needs a logged-in user, and both callbacks check for one first.
 */
package com.taltarel.find.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltarel.find.FindApp;
import com.taltarel.find.R;
import com.taltarel.find.activity.AboutMeActivity;
import com.taltarel.find.activity.CollectionActivity;
import com.taltarel.find.activity.ContactUsActivity;
import com.taltarel.find.activity.LoadUrlActivity;
import com.taltarel.find.activity.MyContactsActivity;
import com.taltarel.find.activity.MyFootprintsActivity;
import com.taltarel.find.activity.QRCodeActivity;
import com.taltarel.find.activity.SettingActivity;
import com.taltarel.find.activity.SplashActivity;
import com.taltarel.find.activity.WalletActivity;
import com.taltarel.find.database.CacheService;
import com.taltarel.find.retrofit.request.account.WKGetUserInfoRequest;
import com.taltarel.find.retrofit.request.common.WKCheckNewVersionRequest;
import com.taltarel.find.retrofit.response.WKGetUserInfoResponse;
import com.taltarel.find.retrofit.response.WKNewVersionResponse;
import com.taltarel.find.retrofit.response.WKUserInfo;
import com.taltarel.find.utils.Utils;
import com.taltarel.find.view.rowview.BaseRowDescriptor;
import com.taltarel.find.view.rowview.ContainerRowView;
import com.taltarel.find.view.rowview.GroupDescriptor;
import com.taltarel.find.view.rowview.NormalRowDescriptor;
import com.taltarel.find.view.rowview.ProfileRowDescriptor;
import com.taltarel.find.view.rowview.RowActionType;
import com.taltarel.find.view.rowview.RowClickListener;
import com.taltarel.find.view.widgets.SimpleAlterDialog;

import java.util.ArrayList;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ProfileFragment extends BaseFragment implements RowClickListener, View.OnClickListener {


	/**
	 * Inflated layout. show() looks up the row container in it, so show() cannot run before
	 * onCreateView.
	 */
	private View root;
	/**
	 * Set by the version-check reply. Until that reply arrives, the update row and the update
	 * dialog treat the app as current.
	 */
	private boolean hasNewVersion = false;
	private String downloadUrl;
    /**
     * Pages opened in LoadUrlActivity for the coupon and order rows.
     */
    private static final String COUPON_URL = "http://app.example:8080/App/Common/Coupon";
    private static final String ORDER_URL = "http://app.example:8080/App/Order/Index";

    @Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		root = inflater.inflate(R.layout.fragment_profile, container, false);
		// The back button is hidden on this screen.
		root.findViewById(R.id.btn_back_actionbar).setVisibility(View.GONE);
        ((TextView)root.findViewById(R.id.tv_title_actionbar)).setText("我");
        root.findViewById(R.id.btn_mContactUs).setOnClickListener(this);
		//call check new version server
		WKCheckNewVersionRequest wkCheckNewVersionRequest = new WKCheckNewVersionRequest();
		wkCheckNewVersionRequest.setChannelId(Utils.getChannelId(getActivity()));
		wkCheckNewVersionRequest.setVersion(Utils.getVersion(getActivity()));

		wkCheckNewVersionRequest.call(new Callback<WKNewVersionResponse>() {
			@Override
			public void success(WKNewVersionResponse wKNewVersionResponse, Response response) {
				// Only a 200 reply with a logged-in user updates the flags and rebuilds the rows,
				// because show() reads the current user. Failures are ignored, and the old values
				// stay.
				if(wKNewVersionResponse.getResultcode() == 200 && FindApp.currentUser != null){
					hasNewVersion = wKNewVersionResponse.getData().isHasNew();
					downloadUrl = wKNewVersionResponse.getData().getUrl();
					show();
				}
			}

			@Override
			public void failure(RetrofitError error) {

			}
		});
		return  root;
	}

	@Override
	public void onResume() {
		super.onResume();
        // Rebuilds the rows right away from cached data, then again below once fresh user info
        // arrives.
        show();

		//update local current user info
		WKGetUserInfoRequest.call(new Callback<WKGetUserInfoResponse>() {
			@Override
			public void success(WKGetUserInfoResponse wkGetUserInfoResponse, Response response) {
				if(wkGetUserInfoResponse.getResultcode() == 200 && FindApp.currentUser != null){
					WKUserInfo wkUserInfo = wkGetUserInfoResponse.getData();
					// The fresh info is stored through CacheService before the rebuild, so the
					// rows show the updated user.
					CacheService.cacheCurrentUser(wkUserInfo);
					show();
				}
			}
			@Override
			public void failure(RetrofitError error) {

			}
		});

	}

	@Override
	public void onRowClick(RowActionType action) {
		// Each action type maps to one destination. Types with no case fall to default and do
		// nothing.
		switch(action){
		case USERINFO:
			startActivity(new Intent(getActivity(), AboutMeActivity.class));
			break;
		case QRCODEVIEW:
			startActivity(new Intent(getActivity(), QRCodeActivity.class));
			break;
		case CONTACT:
			startActivity(new Intent(getActivity(), MyContactsActivity.class));
			break;
		case SETTING:
			startActivity(new Intent(getActivity(), SettingActivity.class));
			break;
		case COLLECT:
			startActivity(new Intent(getActivity(), CollectionActivity.class));
			break;
		case FOOTPRINT:
			startActivity(new Intent(getActivity(), MyFootprintsActivity.class));
			break;
        case COUPON:
            // COUPON and TICKET both open LoadUrlActivity, passing the page address in extra_url
            // and the title in extra_header.
            Intent viewCoupon = new Intent();
            viewCoupon.putExtra("extra_url", COUPON_URL);
            viewCoupon.putExtra("extra_header", "卡券");
		    viewCoupon.setClass(getActivity(), LoadUrlActivity.class);
            startActivity(viewCoupon);
            break;
        case TICKET:
            Intent viewTicket = new Intent();
            viewTicket.setClass(getActivity(),LoadUrlActivity.class);
            viewTicket.putExtra("extra_url",ORDER_URL);
            viewTicket.putExtra("extra_header","订单");
		    viewTicket.setClass(getActivity(), LoadUrlActivity.class);
            startActivity(viewTicket);
			break;
		case WALLET:
			startActivity(new Intent(getActivity(), WalletActivity.class));
			break;
		case UPDATE:
			// The theme wrapper gives the AlertDialog a Holo light dialog style.
			ContextThemeWrapper wrapper = new ContextThemeWrapper(getActivity(),android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
			String hint;
			// Both a new-version flag and a URL are needed to offer the update. For example,
			// hasNewVersion true with downloadUrl null still shows the no-new-version title.
			if(!hasNewVersion || downloadUrl == null){
				hint = "还没有新版本";
			}else{
				hint = "有新版本了,快更新吧";
			}
			AlertDialog updateDialog = new AlertDialog.Builder(wrapper)
					.setTitle(hint)
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Repeats the same check at tap time. When it passes, the download
							// address is opened with ACTION_VIEW, so any app that handles the URL
							// can take it.
							if(hasNewVersion && downloadUrl != null){
								Uri uri = Uri.parse(downloadUrl);
								Intent intent = new Intent();
								intent.setAction(Intent.ACTION_VIEW);
								intent.setData(uri);
								startActivity(intent);
							}
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					}).create();
			updateDialog.show();
			break;
		case LOGOUT:
			// Dims the window to 0.8 before the confirm dialog; dismissListener restores alpha 1
			// if the activity still exists.
			Utils.dimBackgroud(getActivity(), 1f, 0.8f);
			final SimpleAlterDialog alterDialog = new SimpleAlterDialog(getActivity(), getView());
			View.OnClickListener positiveCallback = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alterDialog.dismiss();
					// After logout the splash screen is started and the hosting activity is
					// finished, so the user cannot go back into the logged-in screen.
					FindApp.logOut();
					startActivity(new Intent(ProfileFragment.this.getActivity(), SplashActivity.class));
					ProfileFragment.this.getActivity().finish();
				}
			};
			View.OnClickListener negativeCallback = new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					alterDialog.dismiss();
				}
			};
			PopupWindow.OnDismissListener dismissListener = new PopupWindow.OnDismissListener() {
				@Override
				public void onDismiss() {
					if(getActivity() != null){
						WindowManager.LayoutParams lp= getActivity().getWindow().getAttributes();
						lp.alpha=1f;
						getActivity().getWindow().setAttributes(lp);
					}
				}
			};
			alterDialog.setCallback(positiveCallback, negativeCallback, dismissListener);
			alterDialog.init("确定注销吗?");
			alterDialog.show();
			break;
		default:
			break;
		}
	}
	
    /**
     * Clears the container before filling it. Repeated calls from onResume and the two server
     * callbacks therefore replace the rows instead of adding duplicates.
     */
    private void show() {
    	ContainerRowView containerRowView = (ContainerRowView) root.findViewById(R.id.container_profileFragment);
    	
    	ArrayList<GroupDescriptor> descriptors = new ArrayList<GroupDescriptor>();
    	initSetting(descriptors);

		containerRowView.removeAllViews();
    	containerRowView.initializeData(descriptors, this);
	}
    
	/**
	 * Appends four groups in display order: the profile header, coupon/wallet/order,
	 * footprint/contacts/collection, and settings/update/logout. Each row carries the
	 * RowActionType that onRowClick receives on tap. It dereferences FindApp.currentUser, so a
	 * logged-in user is required.
	 */
	private  void initSetting(ArrayList<GroupDescriptor> descriptors) {
		
		ArrayList<BaseRowDescriptor> profileRowDescriptors = new ArrayList<BaseRowDescriptor>();
        // QR-code share address built from the user's find id. The header row also gets the
        // avatar, love count and name, plus the actions for tapping the user info and the QR code.
        String qrCodeUrl = "http://app.example:8080/app/findid/qrcode?id="+FindApp.currentUser.getFindid();
        profileRowDescriptors.add(new ProfileRowDescriptor(FindApp.currentUser.getHeaderimage(), //头像
                qrCodeUrl, //二维码分享地址
                FindApp.currentUser.getFindid(), //findId
                FindApp.currentUser.getLovecount(), //getLovecount 爱心数量,
                FindApp.currentUser.getName(),
                RowActionType.USERINFO,
                RowActionType.QRCODEVIEW
                ));
		GroupDescriptor groupDescriptor0 = new GroupDescriptor(profileRowDescriptors);
		descriptors.add(groupDescriptor0);

		ArrayList<BaseRowDescriptor> normalRowDescriptors0 = new ArrayList<BaseRowDescriptor>();
		normalRowDescriptors0.add(new NormalRowDescriptor("我的卡券", RowActionType.COUPON, false, true));
		normalRowDescriptors0.add(new NormalRowDescriptor("我的钱包", RowActionType.WALLET, false, true));
		normalRowDescriptors0.add(new NormalRowDescriptor("我的订单", RowActionType.TICKET, false, true));
		GroupDescriptor groupDescriptor = new GroupDescriptor(normalRowDescriptors0);
		descriptors.add(groupDescriptor);

		ArrayList<BaseRowDescriptor> normalRowDescriptors = new ArrayList<BaseRowDescriptor>();
		normalRowDescriptors.add(new NormalRowDescriptor("我的足记", RowActionType.FOOTPRINT, false, true));
		normalRowDescriptors.add(new NormalRowDescriptor("我的联系人", RowActionType.CONTACT, false, true));
		normalRowDescriptors.add(new NormalRowDescriptor("我的收藏", RowActionType.COLLECT, false, true));
		GroupDescriptor groupDescriptor2 = new GroupDescriptor(normalRowDescriptors);
		descriptors.add(groupDescriptor2);
		
		ArrayList<BaseRowDescriptor> normalRowDescriptors2 = new ArrayList<BaseRowDescriptor>();
		normalRowDescriptors2.add(new NormalRowDescriptor("设置", RowActionType.SETTING, false, false));
		// The update row takes hasNewVersion, so it shows the server reply only after show() runs
		// again from the version callback.
		normalRowDescriptors2.add(new NormalRowDescriptor("更新", RowActionType.UPDATE, hasNewVersion, false));
		normalRowDescriptors2.add(new NormalRowDescriptor("注销登录", RowActionType.LOGOUT, false, false));
		GroupDescriptor groupDescriptor3 = new GroupDescriptor(normalRowDescriptors2);
		descriptors.add(groupDescriptor3);
	}

	@Override
	public void onClick(View v) {
		// Handles the contact-us button wired in onCreateView; other ids are ignored.
		switch(v.getId()){
			case R.id.btn_mContactUs:
				startActivity(new Intent(getActivity(),  ContactUsActivity.class));
				break;
			default:
				break;
		}
	}

}

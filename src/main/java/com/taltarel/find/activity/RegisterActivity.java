/*
 * Hosts the registration flow as fragments swapped in one container, beginning with the phone
 * number page. Each fragment reports progress through onNextPage with a PageType, and the activity
 * picks the next page. PAGE_SET_AUTHCODE passes the bundle to the auth code page. PAGE_UNSEPCIFIED
 * submits the password change and, on success, moves on to UserInfoActivity. The lifecycle
 * overrides only log.
 */
package com.taltarel.find.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.taltarel.find.R;
import com.taltarel.find.fragment.RegisterFillPhoneNumFragment;
import com.taltarel.find.fragment.RegisterGetAuthCodeFragment;
import com.taltarel.find.fragment.SetPasswordFragment;
import com.taltarel.find.interfaces.OnNextPageListener;
import com.taltarel.find.interfaces.PageType;
import com.taltarel.find.retrofit.request.account.WKChangePwdRequest;
import com.taltarel.find.retrofit.response.WKStringResponse;
import com.taltarel.find.utils.Logger;
import com.taltarel.find.utils.Prefs;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RegisterActivity extends BaseFragmentActivity implements OnNextPageListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Logger.d("on create");
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_register);
		// Adds the first page only on a fresh start. A recreated activity keeps its fragments
		// through the fragment manager, so adding again would stack a duplicate.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.register_fragment_container, new RegisterFillPhoneNumFragment()).commit();
		}
	}
	
	@Override
	public void onNextPage(PageType pageType,Bundle bundle) {
		// A value without a case, and a null bundle for PAGE_UNSEPCIFIED, does nothing.
		switch(pageType)
		{
			case PAGE_SET_AUTHCODE:
				goToSetAuthcodeFragment(bundle);
				break;
			case PAGE_SET_PWD:
				goToSetPwdFragment();
				break;
			case PAGE_UNSEPCIFIED:
				if(bundle!=null)
				{
					String password=bundle.getString("password");
					// The value stored under "code" is sent as the old password, with the bundle's
					// "password" as the new one.
					String oldCode= Prefs.get("code");
					WKChangePwdRequest wkChangePwdRequest=new WKChangePwdRequest();
					wkChangePwdRequest.setOldpassword(oldCode);
					wkChangePwdRequest.setNewpassword(password);
					wkChangePwdRequest.call(new Callback<WKStringResponse>() {
						@Override
						public void success(WKStringResponse wkStringResponse, Response response) {
							// On 200 it opens UserInfoActivity and finishes, so back does not
							// return to registration. Any other code, or a network failure, shows
							// the retry toast and stays on this page.
							if(wkStringResponse.getResultcode()==200)
							{
								Toast.makeText(RegisterActivity.this,"密码设置成功",Toast.LENGTH_SHORT).show();
								startActivity(new Intent(RegisterActivity.this, UserInfoActivity.class));
								RegisterActivity.this.finish();
							}
							else
							{
								Toast.makeText(RegisterActivity.this,"密码设置失败,请重试",Toast.LENGTH_SHORT).show();
							}
						}

						@Override
						public void failure(RetrofitError error) {
							Toast.makeText(RegisterActivity.this,"密码设置失败,请重试",Toast.LENGTH_SHORT).show();
						}
					});
				}

		}
	}

	private void goToSetAuthcodeFragment(Bundle bundle)
	{
		FragmentTransaction transaction= getSupportFragmentManager().beginTransaction();
		// The bundle from the previous page is handed to the auth code page through newInstance.
		Fragment setAuthCodeFragment=RegisterGetAuthCodeFragment.newInstance(bundle);
		transaction.replace(R.id.register_fragment_container,setAuthCodeFragment);
		// Adding to the back stack lets back return to the previous page instead of closing the
		// activity.
		transaction.addToBackStack(null);
		transaction.commit();
	}


	private void goToSetPwdFragment()
	{
		FragmentTransaction transaction= getSupportFragmentManager().beginTransaction();
		Fragment setPwdFragment=SetPasswordFragment.newInstance();
		transaction.replace(R.id.register_fragment_container,setPwdFragment);
		transaction.addToBackStack(null);
		transaction.commit();
	}

	@Override
	protected void onPause() {
		super.onPause();
		Logger.d("on pause");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Logger.d("on destroy");
	}

	@Override
	protected void onStop() {
		super.onStop();
		Logger.d("on stop");
	}

	@Override
	protected void onResume() {
		super.onResume();
		Logger.d("on resume");
	}

	@Override
	protected void onStart() {
		super.onStart();
		Logger.d("on start");
	}
}

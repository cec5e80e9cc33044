/*
 * Receives WeChat SDK callbacks: when created, it hands its launching intent to the shared API
 * object, which then calls onReq or onResp on this activity.
 */
package com.taltarel.find.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.taltarel.find.FindApp;
import com.taltarel.find.utils.Prefs;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FindApp.wxApi.handleIntent(getIntent(), this);
	}
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		switch (resp.getType()) {
		case 1: //微信登陆返回的相应
			// The auth code is stored only when errCode is 0, and the activity closes either way.
			if(resp.errCode==0){
				Prefs.save("wx_code", ((SendAuth.Resp) resp).code);//保存在Prefs中
			}
			finish();
			break;
		case 2://分享后返回
			finish();
			break;
		// Other response types leave the activity open.
		default:
			break;
		}
	}
}

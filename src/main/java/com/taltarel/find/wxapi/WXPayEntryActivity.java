/*
 * Receives the payment SDK's callback and forwards a payment reply to LoadUrlActivity. onCreate
 * gives the launching intent to the shared FindApp.wxApi. onResp then maps errCode 0, -2 and any
 * other value to the success, cancel and error results, and only errors carry errStr as content.
 */
package com.taltarel.find.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.taltarel.find.FindApp;
import com.taltarel.find.activity.LoadUrlActivity;

public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The SDK parses the launching intent and reports back through onResp.
		FindApp.wxApi.handleIntent(getIntent(), this);
	}
	@Override
	public void onReq(BaseReq req) {
	}

	@Override
	public void onResp(BaseResp resp) {
		if (resp.getType() == 5) { //微信支付返回, 交给发起支付的页面
			Intent intent = new Intent(this, LoadUrlActivity.class);
			// CLEAR_TOP brings back an existing LoadUrlActivity in the task instead of stacking a
			// second one.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(LoadUrlActivity.EXTRA_PAY_TYPE, LoadUrlActivity.PAY_WX);
			if (resp.errCode == 0) {
				intent.putExtra(LoadUrlActivity.EXTRA_PAY_RESULT, LoadUrlActivity.PAY_SUCCESS);
			} else if (resp.errCode == -2) { //用户取消
				intent.putExtra(LoadUrlActivity.EXTRA_PAY_RESULT, LoadUrlActivity.PAY_CANCEL);
			} else {
				intent.putExtra(LoadUrlActivity.EXTRA_PAY_RESULT, LoadUrlActivity.PAY_ERROR);
				intent.putExtra(LoadUrlActivity.EXTRA_PAY_CONTENT, resp.errStr);
			}
			startActivity(intent);
		}
		// Reached for every reply type, so this screen never stays open.
		finish();
	}
}

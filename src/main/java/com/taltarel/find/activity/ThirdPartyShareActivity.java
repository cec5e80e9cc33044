/*
 * Offers one web page, taken from the "extra_url" extra, for sharing through WeChat chat or
 * moments, QQ or Weibo. It uses the WeChat and QQ handles created in FindApp and a Weibo handle
 * made on each tap. Every target gets the same share_title string. WeChat and Weibo report at once
 * whether the request was handed to their app and pass that to shared, while QQ reports back
 * through a listener. The page stays open until a share is handed on, completes, or Cancel is
 * tapped.
 */
package com.taltarel.find.activity;

import android.os.Bundle;
import android.view.View;

import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.taltarel.find.FindApp;
import com.taltarel.find.R;
import com.taltarel.find.utils.Utils;
import com.tencent.connect.share.QQShare;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * 分享 extra_url 的页面到微信 (好友或朋友圈)、QQ 或微博
 */
public class ThirdPartyShareActivity extends BaseActivity implements View.OnClickListener {
    public static final String WEIBO_APP_KEY = "YOUR_WEIBO_APP_KEY";
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_third_party_share);
        url = getIntent().getStringExtra("extra_url");
        findViewById(R.id.share_wechat).setOnClickListener(this);
        findViewById(R.id.share_moments).setOnClickListener(this);
        findViewById(R.id.share_qq).setOnClickListener(this);
        findViewById(R.id.share_weibo).setOnClickListener(this);
        findViewById(R.id.share_cancel).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String title = getString(R.string.share_title);
        switch (v.getId()) {
            case R.id.share_wechat:
            // Both WeChat buttons build the same message; only the scene differs, chat for
            // share_wechat and moments for share_moments.
            case R.id.share_moments:
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = url;
                WXMediaMessage message = new WXMediaMessage(webpage);
                message.title = title;
                SendMessageToWX.Req req = new SendMessageToWX.Req();
                // The current time makes each transaction tag distinct from earlier requests.
                req.transaction = "webpage" + System.currentTimeMillis();
                req.message = message;
                req.scene = v.getId() == R.id.share_wechat ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
                // A false return from sendReq means the request was not passed to WeChat, and
                // wechat_not_installed is shown.
                shared(FindApp.wxApi.sendReq(req), R.string.wechat_not_installed);
                break;
            case R.id.share_qq:
                Bundle params = new Bundle();
                params.putInt(QQShare.SHARE_TO_QQ_KEY_TYPE, QQShare.SHARE_TO_QQ_TYPE_DEFAULT);
                params.putString(QQShare.SHARE_TO_QQ_TITLE, title);
                params.putString(QQShare.SHARE_TO_QQ_TARGET_URL, url);
                // QQ finishes asynchronously. Only onComplete closes the page, an error shows its
                // detail, and a cancel leaves the page open for another choice.
                FindApp.qqApi.shareToQQ(this, params, new IUiListener() {
                    @Override
                    public void onComplete(Object response) {
                        finish();
                    }

                    @Override
                    public void onError(UiError error) {
                        Utils.toast(error.errorDetail);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                break;
            case R.id.share_weibo:
                // The Weibo handle is created and registered on each tap, unlike the WeChat and QQ
                // handles, which are kept.
                IWeiboShareAPI weiboApi = WeiboShareSDK.createWeiboAPI(this, WEIBO_APP_KEY);
                weiboApi.registerApp();
                TextObject text = new TextObject();
                // Weibo gets plain text, so the link is appended to the title after a space.
                text.text = title + " " + url;
                SendMessageToWeiboRequest request = new SendMessageToWeiboRequest();
                request.transaction = String.valueOf(System.currentTimeMillis());
                request.message = new WeiboMessage();
                request.message.mediaObject = text;
                shared(weiboApi.sendRequest(this, request), R.string.weibo_not_installed);
                break;
            case R.id.share_cancel:
                finish();
                break;
        }
    }

    /** A share handed to its app closes this page; one that could not be handed on says why. */
    private void shared(boolean sent, int failMessage) {
        if (sent) {
            finish();
        } else {
            Utils.toast(failMessage);
        }
    }
}

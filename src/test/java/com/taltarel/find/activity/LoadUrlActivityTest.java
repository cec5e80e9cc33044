/*
 * Covers the web page screen. It checks which URL is loaded from extra_url or from a find link,
 * and shows that the pay bridges are added only on the app's own pages. It also covers how AliPay
 * and WeChat Pay answers come back to the page through new intents. The screen is singleTop, so
 * each answer is delivered with newIntent on the same controller, and the page it loads is read
 * from the WebView shadow.
 */
package com.taltarel.find.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.taltarel.find.FindApp;
import com.taltarel.find.Host;
import com.taltarel.find.R;
import com.taltarel.find.interfaces.AliPay;
import com.taltarel.find.interfaces.WXPay;
import com.taltarel.find.wxapi.WXPayEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J34: web pages from extra_url or a find:// link, and the page's pay bridge with its results. */
@RunWith(RobolectricTestRunner.class)
public class LoadUrlActivityTest {

    /**
     * The host and port of this page are the ones the paid-order page below is built on.
     */
    private static final String PAGE = "http://www.vendor.example:8080/app/order/pay";

    /**
     * Returns the controller so later answers can be delivered through newIntent.
     */
    private ActivityController<LoadUrlActivity> open(Intent intent) {
        return Robolectric.buildActivity(LoadUrlActivity.class, intent).setup();
    }

    /**
     * Reads the last URL handed to loadUrl, which the shadow records without loading anything.
     */
    private static String loaded(LoadUrlActivity a) {
        return shadowOf((WebView) a.findViewById(R.id.wb_mLoadUrl)).getLastLoadedUrl();
    }

    @Test
    public void opensExtraUrlAndFindLinks() {
        ActivityController<LoadUrlActivity> c = open(new Intent().putExtra("extra_url", PAGE).putExtra("extra_header", "充值"));
        assertEquals(PAGE, loaded(c.get()));
        assertEquals("充值", ((TextView) c.get().findViewById(R.id.tv_title_actionbar)).getText().toString());

        // a linkified text link, with or without its own scheme, is this screen's through the manifest
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("find://www.vendor.example/a?b=1"));
        // The find link must resolve to this screen through the manifest's intent filter.
        assertEquals(LoadUrlActivity.class.getName(),
                c.get().getPackageManager().resolveActivity(link, 0).activityInfo.name);
        c.newIntent(link);
        // A find link with no scheme of its own is loaded over https.
        assertEquals("https://www.vendor.example/a?b=1", loaded(c.get()));
        c.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("find://https://www.vendor.example/c")));
        assertEquals("https://www.vendor.example/c", loaded(c.get()));
    }

    /** The pay bridges are the app's own pages' alone: given before a page of its host loads, taken before any other. */
    @Test
    public void payBridgesOnlyOnTheAppsOwnPages() {
        LoadUrlActivity a = open(new Intent().putExtra("extra_url", "https://news.example/a")).get();
        WebView web = (WebView) a.findViewById(R.id.wb_mLoadUrl);
        // A page on a foreign host gets no bridge.
        assertNull(shadowOf(web).getJavascriptInterface("AliPay"));
        // The URL passes through shouldOverrideUrlLoading before it enters history, so the bridge
        // must already be in place when the app's page loads.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, PAGE);
        shadowOf(web).pushEntryToHistory(PAGE);
        assertNotNull(shadowOf(web).getJavascriptInterface("AliPay"));
        assertNotNull(shadowOf(web).getJavascriptInterface("WXPAY"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://news.example/b");
        shadowOf(web).pushEntryToHistory("https://news.example/b");
        // Moving on to a foreign page takes the bridges away again.
        assertNull(shadowOf(web).getJavascriptInterface("WXPAY"));
        // Going back to the app's own page restores them.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(PAGE, web.getOriginalUrl());
        assertNotNull(shadowOf(web).getJavascriptInterface("WXPAY"));
        // the wallet's recharge page, which the app opens itself, pays too
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://news.example/b");
        // The recharge page sits on a different host from PAGE and still gets the bridge.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://wkfind.example:8080/App/Order/Recharge");
        assertNotNull(shadowOf(web).getJavascriptInterface("AliPay"));
    }

    /** The screen opens when the device id can't be read; a cancelled file chooser hands the page no file. */
    @Test
    public void opensWithoutDeviceIdAndACancelledChooserGivesNoFile() {
        TelephonyManager phone = (TelephonyManager) FindApp.app.getSystemService(Context.TELEPHONY_SERVICE);
        // Read access to the phone state is denied only while the screen opens, so the test can
        // see it open without the device ID.
        shadowOf(phone).setReadPhoneStatePermission(false);
        LoadUrlActivity a = open(new Intent().putExtra("extra_url", PAGE)).get();
        shadowOf(phone).setReadPhoneStatePermission(true);
        WebView web = (WebView) a.findViewById(R.id.wb_mLoadUrl);
        // Starts as an empty array, not null, so a null afterwards proves the callback was given
        // null.
        Uri[][] chosen = {{}};
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, files -> chosen[0] = files, null);
        // A cancelled chooser result with no data must reach the page as null, not as an empty
        // list.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertNull(chosen[0]);
    }

    /** The cashier's answer: unpaid leaves the page, 9000 shows the paid order, 8000 says it is pending. */
    @Test
    public void payResults() throws Exception {
        ActivityController<LoadUrlActivity> c = open(new Intent().putExtra("extra_url", PAGE));
        WebView web = (WebView) c.get().findViewById(R.id.wb_mLoadUrl);
        AliPay aliPay = (AliPay) shadowOf(web).getJavascriptInterface("AliPay");
        // out_trade_no becomes the id of the order page that a successful payment opens.
        String order = "partner=\"2088\"&out_trade_no=\"W2024\"&subject=\"room\"&total_fee=\"9.90\"";

        // With no answer queued beforehand, the cashier logs status 6001, and the screen must
        // neither start anything nor leave the page.
        aliPay.pay(order);
        Host.waitFor(() -> ShadowLog.getLogsForTag("find").stream().anyMatch(l -> l.msg.contains("resultStatus={6001}")));
        Host.idle();
        assertNull(shadowOf(c.get()).getNextStartedActivity());
        assertEquals(PAGE, loaded(c.get()));

        // Queues status 9000 for the next payment only.
        PayTask.answerNext("9000");
        aliPay.pay(order);
        // The result comes back as an intent started toward this screen, and it is delivered as a
        // new intent.
        c.newIntent(await(c.get()));
        // The order page is built on PAGE's host and port, with the trade number as its id.
        assertEquals("http://www.vendor.example:8080/app/order/showorder?id=W2024", loaded(c.get()));

        // 8000 gives a pending toast but still opens the order page.
        PayTask.answerNext("8000");
        aliPay.pay(order);
        c.newIntent(await(c.get()));
        assertEquals("支付结果确认中", ShadowToast.getTextOfLatestToast());
        assertEquals("http://www.vendor.example:8080/app/order/showorder?id=W2024", loaded(c.get()));
    }

    /** WeChat Pay: the WeChat app answers through WXPayEntryActivity; cancelled leaves the page, paid shows the order. */
    @Test
    public void weChatPayAnswerReachesThePage() throws Exception {
        ActivityController<LoadUrlActivity> c = open(new Intent().putExtra("extra_url", PAGE));
        WXPay wxPay = (WXPay) shadowOf((WebView) c.get().findViewById(R.id.wb_mLoadUrl)).getJavascriptInterface("WXPAY");
        // Starting WeChat Pay opens nothing in this app; the answer arrives later through the
        // entry activity.
        wxPay.pay("{\"orderid\":\"X7\",\"appid\":\"a\",\"prepayid\":\"p\",\"sign\":\"s\"}");
        assertNull(shadowOf(c.get()).getNextStartedActivity());

        // Code -2 leaves the page as it was.
        c.newIntent(weChatAnswers(-2));
        assertEquals(PAGE, loaded(c.get()));
        c.newIntent(weChatAnswers(0));
        // Code 0 opens the order page for the orderid given to pay.
        assertEquals("http://www.vendor.example:8080/app/order/showorder?id=X7", loaded(c.get()));
    }

    /** The WeChat app's pay answer with this code, as WXPayEntryActivity hands it on to the page. */
    private static Intent weChatAnswers(int errCode) throws Exception {
        // The extras are what the entry activity reads as the WeChat app's pay answer.
        Intent answer = new Intent(FindApp.app, WXPayEntryActivity.class).putExtra(WXAPIFactory.EXTRA_TYPE, 5)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode);
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup().get();
        // The entry activity only passes the answer on and finishes at once.
        assertTrue(entry.isFinishing());
        // Returns the intent the entry activity started toward LoadUrlActivity, to be delivered
        // with newIntent.
        return Host.next(entry, LoadUrlActivity.class);
    }

    /** The pay result AliPay sends back to this screen (singleTop: it arrives through onNewIntent). */
    private static Intent await(final LoadUrlActivity a) throws Exception {
        // A one-element array lets the polling lambda keep the intent it found.
        final Intent[] next = new Intent[1];
        // The result is sent asynchronously, so this polls until an intent has been started.
        Host.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        // The result must be addressed to this screen, so it reaches the screen through
        // onNewIntent.
        assertEquals(LoadUrlActivity.class.getName(), next[0].getComponent().getClassName());
        return next[0];
    }
}

/*
 * Shows one WebView page whose URL comes either from the intent's data URI or from the EXTRA_URL
 * extra, with EXTRA_HEADER as the title. Before any load, payBridges exposes the WXPAY and AliPay
 * JavaScript objects only for allowed hosts and removes them otherwise. It runs on every initial
 * load, every link click and every back step, so the bridges always match the page about to
 * appear. Cookies built from the device id and the Prefs credentials are set only for the app
 * host. Intents arriving later that carry EXTRA_PAY_TYPE are payment results and go to payJump
 * instead of loading a page. Page file pickers park their callbacks in fields until
 * onActivityResult answers them.
 */
package com.taltarel.find.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltarel.find.FindApp;
import com.taltarel.find.R;
import com.taltarel.find.interfaces.AliPay;
import com.taltarel.find.interfaces.WXPay;
import com.taltarel.find.utils.Prefs;
import com.taltarel.find.utils.Utils;

import java.util.Locale;

/**
 * 任意url加载界面
 */
public class LoadUrlActivity extends Activity {
    /**
     * 支付结果
     */
    public static final int PAY_SUCCESS = 0;
    /**
     * payJump treats this value as a cancel and does nothing.
     */
    public static final int PAY_CANCEL = -1;
    public static final int PAY_ERROR = -2;
    /**
     * Default for a missing result extra; it matches no branch in payJump, so the intent is
     * ignored.
     */
    public static final int PAY_NO_EXTRA = -100;//无附加信息，按正常动作打开页面

    /**
     * Intent 附加信息键
     */
    public static final String EXTRA_URL = "extra_url";
    public static final String EXTRA_HEADER = "extra_header";
    public static final String EXTRA_PAY_TYPE = "extra_pay_type";
    public static final String EXTRA_PAY_RESULT = "extra_pay_result";
    /**
     * Carries the message that payJump shows as a toast when the result is PAY_ERROR.
     */
    public static final String EXTRA_PAY_CONTENT = "extra_pay_content";

    /**
     * 支付类型定义
     */
    public static final int PAY_UNKNOWN = 100;//无定义
    public static final int PAY_WX = 1;
    public static final int PAY_ALI = 2;

    private TextView titleTextView, backTextView;
    private WebView wb_mLoadUrl;
    private ProgressBar pb_load;

    private WXPay wxPay;
    private AliPay aliPay;

    /**
     * Pending callback from the single-Uri chooser path; it is set only while a picker is open.
     */
    private ValueCallback<Uri> uploadFile;
    /**
     * Pending callback from onShowFileChooser. It must always be answered, even with null, which
     * onActivityResult does.
     */
    private ValueCallback<Uri[]> uploadFiles;

    /**
     * Both chooser paths share this request code, and onActivityResult answers whichever callback
     * is pending.
     */
    private static final int RESULT_FILE_CHOOSER = 1;

    /**
     * Initialised when the activity object is constructed, so FindApp.app must already exist by
     * then.
     */
    final TelephonyManager telephonyManager = (TelephonyManager) FindApp.app.getSystemService(TELEPHONY_SERVICE);
    String deviceID;
    {
        // If getDeviceId throws, deviceID stays null. The cookie then becomes the string
        // "DeviceID=null", because string concatenation prints null that way.
        try {
            deviceID = telephonyManager.getDeviceId();
        } catch (SecurityException e) { // 新版系统或无读取手机状态权限时读不到设备号
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadurl);

        // Views and WebView clients must be set up before loadInfo, which uses titleTextView and
        // wb_mLoadUrl.
        initView();

        loadInfo(getIntent());
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwards the activity lifecycle so the WebView resumes its work together with the
        // screen.
        wb_mLoadUrl.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView's processing while the activity is not in front.
        wb_mLoadUrl.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing true also clears the disk cache, not only memory.
        wb_mLoadUrl.clearCache(true);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // The presence of the type extra alone decides the route. A payment intent never changes
        // the page through loadInfo, even if it also has a URL.
        if (intent.hasExtra(EXTRA_PAY_TYPE)) { //支付回调
            payJump(intent);
        } else { //普通跳转
            loadInfo(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RESULT_FILE_CHOOSER) {
            // A cancelled picker, or one that returns no data, yields null. Passing null still
            // completes the page's pending request.
            Uri result = (data == null || resultCode != RESULT_OK) ? null : data.getData();
            if (uploadFile != null) {
                this.uploadFile.onReceiveValue(result);
            }

            if (this.uploadFiles != null) {
                // Wraps the single picked Uri in a one-element array; a null result stays null
                // rather than becoming an empty array.
                this.uploadFiles.onReceiveValue(result == null ? null : new Uri[]{result});
            }

            // Both callbacks are cleared so a later result cannot be delivered twice to one
            // request.
            uploadFile = null;
            uploadFiles = null;
        }
    }

    private void initView() {
        titleTextView = (TextView) findViewById(R.id.tv_title_actionbar);
        backTextView = (TextView) findViewById(R.id.btn_back_actionbar);
        wb_mLoadUrl = (WebView) findViewById(R.id.wb_mLoadUrl);
        pb_load = (ProgressBar) findViewById(R.id.pb_load);

        backTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Created once and reused, so the order id a bridge records survives until payJump reads
        // it.
        wxPay = new WXPay(this);
        aliPay = new AliPay(this);

        String version = null;
        try {
            // If the package lookup fails, version stays null and the user agent ends in
            // "wkfind/null".
            version = FindApp.app.getPackageManager().getPackageInfo(FindApp.app.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        WebSettings setting = wb_mLoadUrl.getSettings();
        setting.setUserAgentString("Mozilla/5.0 (Linux; U; Android 0.5; en-us) AppleWebKit/522+ (KHTML, like Gecko) Safari/419.3 wkfind/" + version);
        // JavaScript must be enabled for pages to call the WXPAY and AliPay objects added in
        // payBridges.
        setting.setJavaScriptEnabled(true);

        wb_mLoadUrl.setWebChromeClient(new WebChromeClient() {
            // This method has no @Override; it matches the single-Uri chooser signature that older
            // WebView versions call by name.
            public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
                uploadFile = uploadMsg;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), RESULT_FILE_CHOOSER);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                uploadFiles = filePathCallback;
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.addCategory(Intent.CATEGORY_OPENABLE);
                i.setType("image/*");
                startActivityForResult(Intent.createChooser(i, "File Chooser"), RESULT_FILE_CHOOSER);
                // Returning true tells the WebView that uploadFiles will be invoked later, in
                // onActivityResult.
                return true;
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Set visible on every update, so a new load shows the bar again after it was
                // hidden at 100.
                pb_load.setVisibility(View.VISIBLE);
                pb_load.setProgress(newProgress);
                if (newProgress == 100) {
                    pb_load.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });

        wb_mLoadUrl.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                // These schemes are handed to other apps with ACTION_VIEW and the WebView does not
                // navigate.
                if (url.startsWith("mailto:") || url.startsWith("geo:")
                        || url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                            .parse(url));
                    LoadUrlActivity.this.startActivity(intent);
                } else {
                    // Bridges are updated before the load starts, so the next page sees only the
                    // objects its host is allowed.
                    payBridges(url);
                    view.loadUrl(url);
                }
                // Returning true in both branches means the WebView never loads the URL by itself;
                // the else branch has already loaded it.
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }
        });

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    private void loadInfo(Intent intent) {

        String header = intent.getStringExtra(EXTRA_HEADER);
        titleTextView.setText(header);

        String url = null;
        if (intent.getDataString() != null) {
            url = intent.getDataString().replaceFirst("find://", "");
            if (!(url.startsWith("http://") || url.startsWith("https://"))) {
                url = "https://" + url;
            }
        } else {
            url = intent.getStringExtra(EXTRA_URL);
        }

        // With no data URI and no EXTRA_URL nothing loads, but the title is still updated.
        if (url != null) {

            addWKCookie(url);
            payBridges(url);

            wb_mLoadUrl.loadUrl(url);
        }
    }

    private void addWKCookie(String domain) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        // All cookies are removed before the host check, so pages from other hosts load with no
        // cookies at all.
        cookieManager.removeAllCookie();

        if (!isAppHost(domain)) {
            return;
        }

        // Each setCookie call adds one name=value pair for this URL. The Prefs values are read at
        // load time, so a validation in HttpTestActivity takes effect on the next load.
        cookieManager.setCookie(domain, "DeviceID=" + deviceID);
        cookieManager.setCookie(domain, "DeviceType=ANDROID");
        cookieManager.setCookie(domain, "UserID=" + Prefs.get("UserID"));
        cookieManager.setCookie(domain, "UserAuthorization=" + Prefs.get("UserAuthorization"));
        cookieManager.setCookie(domain, "Domain=.vendor.example");
    }

    private static boolean isAppHost(String url) {
        // An unparsable URL or one without a host gives null, which counts as not the app host.
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.US);
        // The host must equal the app domain or end with a dot plus that domain, so a host that
        // merely ends in the same letters without the dot does not match.
        return host.equals("vendor.example") || host.endsWith(".vendor.example");
    }

    /**
     * 支付接口(WXPAY, AliPay)只给本应用的页面(本域名下的, 及钱包和个人页打开的充值、订单页); 在页面载入前设定, 下一个页面起生效
     */
    private void payBridges(String url) {
        // Two more hosts qualify, but only by exact equality, so their subdomains do not get the
        // bridges.
        String host = Uri.parse(url).getHost();
        if (isAppHost(url) || "wkfind.example".equals(host) || "app.example".equals(host)) {
            wb_mLoadUrl.addJavascriptInterface(wxPay, "WXPAY");
            wb_mLoadUrl.addJavascriptInterface(aliPay, "AliPay");
        } else {
            wb_mLoadUrl.removeJavascriptInterface("WXPAY");
            wb_mLoadUrl.removeJavascriptInterface("AliPay");
        }
    }

    private void payJump(Intent intent) {
        int type = intent.getIntExtra(EXTRA_PAY_TYPE, PAY_UNKNOWN);
        // Missing extras fall back to PAY_NO_EXTRA and PAY_UNKNOWN, and that pair matches no
        // branch below.
        int result = intent.getIntExtra(EXTRA_PAY_RESULT, LoadUrlActivity.PAY_NO_EXTRA);
        String content = intent.getStringExtra(EXTRA_PAY_CONTENT);

        if (result == PAY_SUCCESS) {
            if (type == PAY_WX) {
                // The order id comes from the same wxPay object that the page called, which is why
                // the bridges are kept as fields.
                wb_mLoadUrl.loadUrl("http://www.vendor.example:8080/app/order/showorder?id=" + wxPay.getWkOrderId());
            } else if (type == PAY_ALI) {
                wb_mLoadUrl.loadUrl("http://www.vendor.example:8080/app/order/showorder?id=" + aliPay.getWkOrderId());
            }
        } else if (result == PAY_CANCEL) {
            // 用户取消支付，不做处理
        } else if (result == PAY_ERROR) {
            // content may be null when the extra is absent; it is passed to Utils.toast unchanged.
            Utils.toast(content);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && wb_mLoadUrl.canGoBack()) {
            // canGoBack is true here, so the current index is at least 1 and index minus one is a
            // valid history entry. The bridges are set for that entry before goBack loads it.
            WebBackForwardList history = wb_mLoadUrl.copyBackForwardList();
            payBridges(history.getItemAtIndex(history.getCurrentIndex() - 1).getUrl());
            wb_mLoadUrl.goBack(); //后退
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}

/*
 * Tests WeChat and QQ sign-in. For WeChat, the test starts WXEntryActivity with an answer intent
 * that carries a code. It then resumes the login screen, which uses the stored code to log in. For
 * QQ, Tencent.signIn sets the session that later QQ taps see. The test walks through no session,
 * an expired token, a profile without a nickname, and finally a full profile that logs in.
 */
package com.taltarel.find.account;

import android.content.Intent;

import com.taltarel.find.FindApp;
import com.taltarel.find.R;
import com.taltarel.find.activity.FirstConnectActivity;
import com.taltarel.find.activity.LoginActivity;
import com.taltarel.find.utils.Prefs;
import com.taltarel.find.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static com.taltarel.find.Host.open;
import static com.taltarel.find.account.Screens.tap;
import static com.taltarel.find.account.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** J4: log in with WeChat or QQ, through the sign-in SDKs' stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SignInServicesTest {

    @After
    public void signOutOfQQ() {
        // Clears the QQ session set through the static Tencent.signIn, so it cannot carry into the
        // next test.
        Tencent.signIn(null);
    }

    @Test
    public void weChatCodeLogsIn() throws Exception {
        ActivityController<LoginActivity> controller = Screens.loginScreen();
        tap(controller.get(), R.id.btn_login_wechat);

        // WeChat answers by starting WXEntryActivity, which keeps the code for the login screen
        Intent answer = new Intent(FindApp.app, WXEntryActivity.class).putExtra(WXAPIFactory.EXTRA_TYPE, 1)
                .putExtra(WXAPIFactory.EXTRA_ERR_CODE, 0).putExtra(WXAPIFactory.EXTRA_CODE, "wx-code-401");
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer).setup().get();
        assertTrue(entry.isFinishing());
        // WXEntryActivity only stores the code in Prefs and finishes.
        assertEquals("wx-code-401", Prefs.get("wx_code"));

        // Pausing and resuming the login screen makes it pick up the stored code and log in. The
        // code is removed once used.
        controller.pause().resume();
        open(controller.get(), FirstConnectActivity.class);
        assertNull(Prefs.get("wx_code"));
        assertTrue(FindApp.currentUser.getId().length() > 0);
    }

    @Test
    public void qqUserLogsInWithTheirProfile() throws Exception {
        LoginActivity login = Screens.loginForm();
        tap(login, R.id.btn_login_qq);
        // With no QQ session yet, the tap gives this toast.
        toast("QQ未安装, 无法登录");

        // an expired QQ token: the profile can't be fetched, its error shows and the wait dialog closes
        Tencent.signIn(new JSONObject().put("access_token", "qq-token").put("expires_in", "0").put("openid", "qq-open-401"));
        tap(login, R.id.btn_login_qq);
        toast("QQ未登录");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // a profile without a nickname fails, and the wait dialog closes so the form can be used again
        JSONObject qq = new JSONObject().put("access_token", "qq-token").put("expires_in", "7776000").put("openid", "qq-open-402");
        Tencent.signIn(qq);
        tap(login, R.id.btn_login_qq);
        toast("QQ响应格式错误, 登录失败!");
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        // Adds the profile fields to the same JSONObject. Its gender value is expected to map to
        // sex 2.
        Tencent.signIn(qq.put("nickname", "小企鹅").put("gender", "女").put("figureurl_qq_2", "http://qq.example/a.png"));
        tap(login, R.id.btn_login_qq);
        open(login, FirstConnectActivity.class);
        assertEquals("小企鹅", FindApp.currentUser.getName());
        assertEquals(2, FindApp.currentUser.getSex());
    }
}

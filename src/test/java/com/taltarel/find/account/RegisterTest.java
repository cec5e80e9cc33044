/*
 * Tests the register screen, a form of several pages that share one next button. Each page is
 * recognised by waiting for a view only that page has: the resend view for the code page, and the
 * confirm-password field for the password page. The tests walk the full path through to naming the
 * account and each validation toast in order. They also cover replies that arrive after the user
 * has left, and a number that is already registered.
 */
package com.taltarel.find.account;

import com.taltarel.find.FindApp;
import com.taltarel.find.Host;
import com.taltarel.find.R;
import com.taltarel.find.activity.FirstConnectActivity;
import com.taltarel.find.activity.LoginActivity;
import com.taltarel.find.activity.RegisterActivity;
import com.taltarel.find.activity.UserInfoActivity;
import com.taltarel.find.view.widgets.MaterialCheckBox;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import static com.taltarel.find.account.Screens.tap;
import static com.taltarel.find.account.Screens.toast;
import static com.taltarel.find.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J2: register with phone number, SMS code and password, then name the new account. */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    /** The register screen from the login form, on its phone-number page. */
    private RegisterActivity open() throws Exception {
        LoginActivity login = Screens.loginForm();
        tap(login, R.id.btn_register_account);
        return Host.open(login, RegisterActivity.class);
    }

    @Test
    public void registerThenNameTheAccount() throws Exception {
        String mobile = Host.mobile();
        RegisterActivity reg = open();
        ((MaterialCheckBox) reg.findViewById(R.id.checkbox_isProtocolRead)).setChecked(true);
        type(reg, R.id.et_phoneNum, mobile);
        tap(reg, R.id.btn_next_page);
        // The number check answers asynchronously, so the test polls for the code page's resend
        // view.
        Host.waitFor(() -> reg.findViewById(R.id.tv_timeBeforeResend) != null);

        tap(reg, R.id.tv_timeBeforeResend);
        toast("验证码发送成功,请稍等");
        // Host.smsCode reads the code the server sent to that number.
        type(reg, R.id.et_mAuthCode, Host.smsCode(mobile));
        tap(reg, R.id.btn_next_page);
        Host.waitFor(() -> reg.findViewById(R.id.et_ensurePwd) != null);

        type(reg, R.id.et_pwd, "secret1");
        type(reg, R.id.et_ensurePwd, "secret1");
        tap(reg, R.id.btn_next_page);
        toast("密码设置成功");
        // Setting the password leaves the register screen for UserInfoActivity.
        UserInfoActivity info = Host.open(reg, UserInfoActivity.class);
        assertTrue(reg.isFinishing());

        type(info, R.id.et_nick, "新来的");
        // Saving the nickname opens FirstConnectActivity, with the new account as the current
        // user.
        tap(info, R.id.btn_ok_actionbar);
        Host.open(info, FirstConnectActivity.class);
        assertEquals("新来的", FindApp.currentUser.getName());
        assertEquals(mobile, FindApp.currentUser.getMobile());
    }

    @Test
    public void badInputGetsItsToast() throws Exception {
        String mobile = Host.mobile();
        RegisterActivity reg = open();
        type(reg, R.id.et_phoneNum, mobile);
        // With the box unticked, the agreement toast comes first.
        tap(reg, R.id.btn_next_page);
        toast("请阅读并同意用户条款");
        ((MaterialCheckBox) reg.findViewById(R.id.checkbox_isProtocolRead)).setChecked(true);
        // Ten digits, answered with the format toast.
        type(reg, R.id.et_phoneNum, "1370500020");
        tap(reg, R.id.btn_next_page);
        toast("手机号格式不正确");

        type(reg, R.id.et_phoneNum, mobile);
        tap(reg, R.id.btn_next_page);
        Host.waitFor(() -> reg.findViewById(R.id.tv_timeBeforeResend) != null);
        tap(reg, R.id.tv_timeBeforeResend);
        toast("验证码发送成功,请稍等");
        // A leading x makes the code wrong; the same code without it is accepted on the retry.
        type(reg, R.id.et_mAuthCode, "x" + Host.smsCode(mobile));
        tap(reg, R.id.btn_next_page);
        toast("验证失败,请重试");
        type(reg, R.id.et_mAuthCode, Host.smsCode(mobile));
        tap(reg, R.id.btn_next_page);
        Host.waitFor(() -> reg.findViewById(R.id.et_ensurePwd) != null);

        // Five characters get the length toast. The seven-character secret1 passes that check and
        // meets the mismatch toast instead.
        type(reg, R.id.et_pwd, "12345");
        type(reg, R.id.et_ensurePwd, "12345");
        tap(reg, R.id.btn_next_page);
        toast("密码必须大于6位");
        type(reg, R.id.et_pwd, "secret1");
        type(reg, R.id.et_ensurePwd, "secret2");
        tap(reg, R.id.btn_next_page);
        toast("密码不一致");
    }

    /** Replies that come after their page was left change nothing: the SMS send's after Back, the number check's after leaving the screen. */
    @Test
    public void repliesAfterLeavingAreDropped() throws Exception {
        LoginActivity login = Screens.loginForm();
        tap(login, R.id.btn_register_account);
        // The screen is built from the intent the login screen started, through a controller, so
        // the test can drive its lifecycle.
        ActivityController<RegisterActivity> c = Robolectric.buildActivity(RegisterActivity.class, Host.next(login, RegisterActivity.class)).setup();
        RegisterActivity reg = c.get();
        ((MaterialCheckBox) reg.findViewById(R.id.checkbox_isProtocolRead)).setChecked(true);
        type(reg, R.id.et_phoneNum, Host.mobile());
        tap(reg, R.id.btn_next_page);
        Host.waitFor(() -> reg.findViewById(R.id.tv_timeBeforeResend) != null);
        // Clicked directly, without idling, so the SMS reply is still pending when Back is
        // pressed.
        reg.findViewById(R.id.tv_timeBeforeResend).performClick();
        reg.onBackPressed();
        // No assertion follows either late reply: the test fails only if delivering one throws.
        Host.lateReply();
        // This click's number check is answered only after the activity is destroyed.
        reg.findViewById(R.id.btn_next_page).performClick();
        c.pause().stop().destroy();
        Host.lateReply();
    }

    @Test
    public void aRegisteredNumberIsSentToLogIn() throws Exception {
        String mobile = Host.mobile();
        Host.register(mobile, "secret1");
        RegisterActivity reg = open();
        ((MaterialCheckBox) reg.findViewById(R.id.checkbox_isProtocolRead)).setChecked(true);
        type(reg, R.id.et_phoneNum, mobile);
        // A registered number is refused, and the register screen closes.
        tap(reg, R.id.btn_next_page);
        toast("该用户已注册,请直接登录");
        assertTrue(reg.isFinishing());
    }
}

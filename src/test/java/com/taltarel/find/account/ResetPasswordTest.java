/*
 * Tests the forgotten-password screen opened from the login form. The main test sends a code and
 * checks that a double tap sends one number check. It rejects a wrong code, sets a new password
 * and then logs in with it. The other tests cover a reply that arrives after the screen closed and
 * numbers that are malformed or unregistered.
 */
package com.taltarel.find.account;

import com.taltarel.find.Host;
import com.taltarel.find.R;
import com.taltarel.find.activity.LoginActivity;
import com.taltarel.find.activity.ResetPasswordActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import static com.taltarel.find.account.Screens.tap;
import static com.taltarel.find.account.Screens.toast;
import static com.taltarel.find.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J5: a forgotten password is replaced through an SMS code, and the new one logs in. */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordTest {

    private ResetPasswordActivity open() throws Exception {
        LoginActivity login = Screens.loginForm();
        tap(login, R.id.tv_forget_pwd);
        return Host.open(login, ResetPasswordActivity.class);
    }

    @Test
    public void newPasswordLogsIn() throws Exception {
        String mobile = Host.mobile();
        Host.register(mobile, "secret1");
        ResetPasswordActivity reset = open();
        type(reset, R.id.et_phoneNum, mobile);
        tap(reset, R.id.btn_nextStep);
        // Asking for the next step before any code gives this toast.
        toast("请先获取验证码并填写完整");
        reset.findViewById(R.id.btn_sendSms).performClick();
        tap(reset, R.id.btn_sendSms); // a second tap before the number check's reply sends nothing
        toast("验证码已发送,请稍等");
        // Counts the number-check requests that Retrofit logged as sent, the lines starting with
        // --->. The double tap made just one.
        assertEquals(1, ShadowLog.getLogsForTag("Retrofit").stream().filter(l -> l.msg.startsWith("--->") && l.msg.contains("/CanRegist")).count());
        // A wrong code, with an x in front, gets the server's error. The right code then opens the
        // password page.
        type(reset, R.id.et_authcode, "x" + Host.smsCode(mobile));
        tap(reset, R.id.btn_nextStep);
        toast("wrong SMS code");
        type(reset, R.id.et_authcode, Host.smsCode(mobile));
        tap(reset, R.id.btn_nextStep);
        Host.waitFor(() -> reset.findViewById(R.id.et_ensurePwd) != null);

        type(reset, R.id.et_pwd, "secret9");
        type(reset, R.id.et_ensurePwd, "secret9");
        tap(reset, R.id.btn_next_page);
        toast("密码重置成功,请重新登录");
        // After the reset the screen closes, and the new password logs in through the login form.
        assertTrue(reset.isFinishing());
        LoginTest.logIn(mobile, "secret9");
    }

    /** The number check's reply after the screen was left changes nothing. */
    @Test
    public void aReplyAfterLeavingIsDropped() throws Exception {
        LoginActivity login = Screens.loginForm();
        tap(login, R.id.tv_forget_pwd);
        ActivityController<ResetPasswordActivity> c = Robolectric.buildActivity(ResetPasswordActivity.class, Host.next(login, ResetPasswordActivity.class)).setup();
        type(c.get(), R.id.et_phoneNum, Host.mobile());
        c.get().findViewById(R.id.btn_sendSms).performClick();
        c.pause().stop().destroy();
        // No assertion: the test fails only if delivering the reply throws.
        Host.lateReply();
    }

    @Test
    public void onlyARegisteredNumberGetsACode() throws Exception {
        ResetPasswordActivity reset = open();
        // Ten digits, refused with an input error toast.
        type(reset, R.id.et_phoneNum, "1370500050");
        tap(reset, R.id.btn_sendSms);
        toast("手机号码输入错误");
        type(reset, R.id.et_phoneNum, Host.mobile());
        tap(reset, R.id.btn_sendSms);
        // A valid but unregistered number gets its own toast, and the screen closes.
        toast("该手机号还未注册");
        assertTrue(reset.isFinishing());
    }
}

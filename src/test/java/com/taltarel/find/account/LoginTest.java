/*
 * Tests phone-and-password login through the real login form against the test host. The first test
 * logs in and befriends a second account. It checks that contacts events alone start nothing, runs
 * the queued service fetches, then checks the stored contact, the single move to the main screen
 * and the hasLogIn flag. The second test checks the toast for each bad input in order. logIn is
 * shared with other account tests.
 */
package com.taltarel.find.account;

import android.database.Cursor;

import com.taltarel.find.FindApp;
import com.taltarel.find.Host;
import com.taltarel.find.R;
import com.taltarel.find.activity.FirstConnectActivity;
import com.taltarel.find.activity.LoginActivity;
import com.taltarel.find.activity.MainActivity;
import com.taltarel.find.database.DBHelper;
import com.taltarel.find.event.DataGotEvent;
import com.taltarel.find.retrofit.response.WKLoginResponse;
import com.taltarel.find.utils.Prefs;

import de.greenrobot.event.EventBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.taltarel.find.Host.open;
import static com.taltarel.find.account.Screens.tap;
import static com.taltarel.find.account.Screens.toast;
import static com.taltarel.find.account.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J3: log in with phone and password, fetch contacts and the current group, reach the main screen. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    @Test
    public void logInFetchesThenOpensMain() throws Exception {
        String mobile = Host.mobile();
        Host.register(mobile, "secret1");
        WKLoginResponse.Info friend = Host.register(Host.mobile(), "secret2");
        FirstConnectActivity first = logIn(mobile, "secret1");
        assertEquals(mobile, FindApp.currentUser.getMobile());
        // Befriends the second account with the stored user id and token, so the contacts fetch
        // has a row to save.
        Host.call("/App/Friend/AddFriend", Prefs.get("UserID"), Prefs.get("UserAuthorization"), "id", friend.getUserID());

        // a second resume fetches again: its contacts answer is not the group's
        DataGotEvent fetched = new DataGotEvent();
        fetched.setType(DataGotEvent.GET_CONTACTS);
        EventBus.getDefault().post(fetched);
        EventBus.getDefault().post(fetched);
        assertNull(shadowOf(first).getNextStartedActivity());

        // the fetches FirstConnectActivity starts, run as the service runs them
        Host.runServices();
        // The contacts table now holds the friend, read back by its id column.
        Cursor contacts = DBHelper.getInstance(FindApp.app).getReadableDatabase().query("contacts", null, null, null, null, null, null);
        assertTrue(contacts.moveToFirst());
        assertEquals(friend.getUserID(), contacts.getString(contacts.getColumnIndex("id")));
        contacts.close();
        // open asserts that MainActivity is the next started activity. The event posted afterwards
        // must start nothing more.
        open(first, MainActivity.class);
        EventBus.getDefault().post(fetched);
        assertNull(shadowOf(first).getNextStartedActivity());
        assertTrue(Prefs.getDefaultPrefs().getBoolean("hasLogIn", false));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordGetTheirToasts() throws Exception {
        String mobile = Host.mobile();
        Host.register(mobile, "secret1");
        LoginActivity login = Screens.loginForm();
        // Each tap checks the next field in turn: an empty number first, then an empty password,
        // then the server's answer to a wrong password.
        tap(login, R.id.btn_login);
        toast("请输入手机号");
        type(login, R.id.et_inputPhoneNum, mobile);
        tap(login, R.id.btn_login);
        toast("请输入密码");
        type(login, R.id.et_inputPwd, "secret2");
        tap(login, R.id.btn_login);
        toast("wrong mobile or password");
        // After the failed attempts, the form stays up and nothing has been started.
        assertNotNull(login.findViewById(R.id.btn_login));
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }

    /** Logs in through the login form; returns the screen that follows it. */
    static FirstConnectActivity logIn(String mobile, String password) throws Exception {
        // Expects an already registered account. It asserts that the login screen finishes as
        // FirstConnectActivity opens.
        LoginActivity login = Screens.loginForm();
        type(login, R.id.et_inputPhoneNum, mobile);
        type(login, R.id.et_inputPwd, password);
        tap(login, R.id.btn_login);
        FirstConnectActivity first = open(login, FirstConnectActivity.class);
        assertTrue(login.isFinishing());
        return first;
    }
}

/*
 * Signs in through the debug request panel's own SMS buttons and then clicks every other button on
 * it once. Completion is counted from log lines: the panel logs its answers, and Retrofit logs
 * each HTTP 200. Finally it checks that, with the find.server property cleared, the rest adapter's
 * endpoint uses https, and it restores the server setting afterwards.
 */
package com.taltarel.find.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.taltarel.find.Host;
import com.taltarel.find.R;
import com.taltarel.find.retrofit.Utility;
import com.taltarel.find.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;

import retrofit.Endpoint;
import retrofit.RestAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J36: each button of the test panel sends its request to the server; the answers are logged. */
@RunWith(RobolectricTestRunner.class)
public class HttpTestActivityTest {

    /**
     * Counts the log lines for a tag that contain a part, so the waits can require exact numbers
     * of answers.
     */
    private static long logged(String tag, String part) {
        return ShadowLog.getLogsForTag(tag).stream().filter(l -> l.msg.contains(part)).count();
    }

    @Test
    public void eachButtonSendsItsRequest() throws Exception {
        Host.server();
        HttpTestActivity panel = Robolectric.buildActivity(HttpTestActivity.class).setup().get();

        // sign in through the panel itself: SMS, then the code the server sent
        panel.findViewById(R.id.send_sms).performClick();
        // Exactly one successful answer, the SMS request's, must be logged before the code is
        // typed.
        Host.waitFor(() -> logged("HttpTestActivity", "resultcode=200") == 1);
        ((EditText) panel.findViewById(R.id.verify_code)).setText(Host.smsCode("13800000000"));
        panel.findViewById(R.id.valid_sms).performClick();
        // A stored UserID shows the sign-in finished, and the buttons below need it for their
        // headers.
        Host.waitFor(() -> Prefs.get("UserID") != null);

        // The request buttons are siblings of the code field, so they are found through its
        // parent.
        ViewGroup buttons = (ViewGroup) panel.findViewById(R.id.verify_code).getParent();
        int sent = 0;
        for (int i = 0; i < buttons.getChildCount(); i++) {
            View b = buttons.getChildAt(i);
            // Skips the two sign-in buttons, which have already run, and any button without a
            // listener.
            if (b instanceof Button && b.getId() != R.id.send_sms && b.getId() != R.id.valid_sms && b.hasOnClickListeners()) {
                b.performClick();
                sent++;
            }
        }
        // The count pins the number of wired request buttons, so the expected log total below
        // stays exact.
        assertEquals(17, sent);
        // Two successful sign-in requests plus one per clicked button.
        Host.waitFor(() -> logged("Retrofit", "<--- HTTP 200") == 2 + 17);
        Host.waitFor(() -> logged("HttpTestActivity", "WKGetUserInfoResponse") == 1);
        // The user-info answer is logged with the signed-in user's ID in it.
        assertTrue(ShadowLog.getLogsForTag("HttpTestActivity").stream().anyMatch(l -> l.msg.contains("id='" + Prefs.get("UserID") + "'")));
        // Confirms on the server side that one of the buttons renamed the user.
        assertTrue(Host.call("/App/User/GetUserInfo", Prefs.get("UserID"), Prefs.get("UserAuthorization")).contains("\"name\":\"testuser\""));

        // without the find.server setting, requests and their UserID and UserAuthorization headers go over https
        System.clearProperty("find.server");
        try {
            // RestAdapter keeps its endpoint in a private field named server, read here by
            // reflection.
            Field endpoint = RestAdapter.class.getDeclaredField("server");
            endpoint.setAccessible(true);
            assertTrue(((Endpoint) endpoint.get(Utility.getRestAdapter())).getUrl().startsWith("https://"));
        } finally {
            // Runs whether or not the check passed, so the override is set again for the tests
            // that follow.
            Host.server();
        }
    }
}

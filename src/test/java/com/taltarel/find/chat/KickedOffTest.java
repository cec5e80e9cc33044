/*
 * Logs a user in, connects the main screen's chat as that user, then opens a second relay
 * connection with the same token. It expects the app to clear its current user, show the notice
 * toast and start the login screen.
 */
package com.taltarel.find.chat;

import android.content.Intent;

import com.taltarel.find.FindApp;
import com.taltarel.find.Host;
import com.taltarel.find.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The same user connecting elsewhere kicks this client off: logged out, back at the login screen. */
@RunWith(RobolectricTestRunner.class)
public class KickedOffTest {

    @Test
    public void connectingElsewhereLogsOut() throws Exception {
        Host.server();
        String token = Host.loginAs(Host.mobile()).getToken();
        Peer.main();
        // A second connect with the very token the app itself used; everything asserted below
        // follows from this call.
        Host.call("/chat/connect", null, null, "token", token);
        Host.waitFor(() -> FindApp.currentUser == null);
        assertEquals("您的账号已在其他设备登录了!", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Other activities may have been started before the login screen, so started intents are
        // skipped until the login one; if none is found, login ends null and the assertion below
        // throws.
        while (login != null && !LoginActivity.class.getName().equals(login.getComponent().getClassName())) {
            login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        }
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
    }
}

package com.taltarel.find.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.taltarel.find.Host;
import com.taltarel.find.activity.LoginActivity;
import com.taltarel.find.activity.SplashActivity;
import com.taltarel.find.utils.Prefs;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The account tests' hands: type, tap, wait for a toast, follow to the next screen. */
final class Screens {

    /** The app started from its launcher intent. */
    static SplashActivity launch() throws Exception {
        Host.server();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.taltarel.find");
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /** The login form, as the launcher opens it once the guide was seen. */
    static ActivityController<LoginActivity> loginScreen() throws Exception {
        Prefs.getDefaultPrefs().edit().putBoolean("hasUsed", true).commit();
        return Robolectric.buildActivity(LoginActivity.class, shadowOf(launch()).getNextStartedActivity()).setup();
    }

    static LoginActivity loginForm() throws Exception {
        return loginScreen().get();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        Host.idle();
    }

    static void toast(String text) throws Exception {
        Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Waits until from starts an activity of class to, and builds it from that intent. */
    static <T extends Activity> T next(Activity from, Class<T> to) throws Exception {
        Intent[] started = new Intent[1];
        Host.waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(to.getName(), started[0].getComponent().getClassName());
        return Robolectric.buildActivity(to, started[0]).setup().get();
    }
}

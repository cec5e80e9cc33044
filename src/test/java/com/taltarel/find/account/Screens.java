/*
 * Helpers that drive the account screens. They open the login form as the launcher would, type
 * into fields, click and then run the posted work, and poll until a given text is the latest
 * toast.
 */
package com.taltarel.find.account;

import android.app.Activity;
import android.widget.TextView;

import com.taltarel.find.Host;
import com.taltarel.find.activity.LoginActivity;
import com.taltarel.find.utils.Prefs;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The account tests' hands: type, tap, wait for a toast. */
final class Screens {

    /** The login form, as the launcher opens it once the guide was seen. */
    static ActivityController<LoginActivity> loginScreen() throws Exception {
        // Marks the guide as seen, committed synchronously, so the launch goes straight to the
        // login form.
        Prefs.getDefaultPrefs().edit().putBoolean("hasUsed", true).commit();
        return Robolectric.buildActivity(LoginActivity.class, Host.next(Host.launch(), LoginActivity.class)).setup();
    }

    static LoginActivity loginForm() throws Exception {
        return loginScreen().get();
    }

    static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    static void tap(Activity a, int id) {
        // Idling after the click runs its posted work. type does not idle, so a typed value takes
        // effect only at the next tap.
        a.findViewById(id).performClick();
        Host.idle();
    }

    static void toast(String text) throws Exception {
        Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }
}

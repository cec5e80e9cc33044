/*
 * Checks which screen the launcher reaches. On a first start it shows the login screen with its
 * guide pager on page 0. Once the "hasUsed" preference is set, the same pager sits on page 3 with
 * the form visible. With a user already logged in, it goes on to MainActivity. Every test that
 * reads views goes through launch(), so any preference it depends on must be written before that
 * call.
 */
package com.taltarel.find;

import android.view.View;

import com.taltarel.find.activity.LoginActivity;
import com.taltarel.find.activity.MainActivity;
import com.taltarel.find.utils.Prefs;
import com.taltarel.find.view.ScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** J1: the launcher opens the login screen with its guide, or the form once the guide was seen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    /**
     * Opens LoginActivity from the launch and calls Host.idle() before returning, so every view
     * check in these tests runs after that step.
     */
    private LoginActivity launch() throws Exception {
        LoginActivity login = Host.open(Host.launch(), LoginActivity.class);
        Host.idle();
        return login;
    }

    @Test
    public void firstStartShowsTheGuide() throws Exception {
        LoginActivity login = launch();
        assertEquals(0, ((ScrollViewPager) login.findViewById(R.id.viewpager_guide)).getCurrentItem());
        assertEquals(View.VISIBLE, login.findViewById(R.id.indicator_guide).getVisibility());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.layout_login).getVisibility());
    }

    @Test
    public void laterStartsShowTheLoginForm() throws Exception {
        // commit() writes synchronously, unlike apply(), so the flag is stored before launch()
        // starts the activity that reads it.
        Prefs.getDefaultPrefs().edit().putBoolean("hasUsed", true).commit();
        LoginActivity login = launch();
        assertEquals(3, ((ScrollViewPager) login.findViewById(R.id.viewpager_guide)).getCurrentItem());
        assertEquals(View.VISIBLE, login.findViewById(R.id.layout_login).getVisibility());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.indicator_guide).getVisibility());
    }

    @Test
    public void aLoggedInUserGoesOnToTheMainScreen() throws Exception {
        Host.loginAs(Host.mobile());
        // The static user is cleared after loginAs, so reaching MainActivity cannot depend on
        // FindApp.currentUser already being set.
        FindApp.currentUser = null;
        Host.next(Host.launch(), MainActivity.class);
    }
}

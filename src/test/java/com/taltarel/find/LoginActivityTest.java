package com.taltarel.find;

import android.content.Intent;
import android.view.View;

import com.taltarel.find.activity.LoginActivity;
import com.taltarel.find.activity.MainActivity;
import com.taltarel.find.activity.SplashActivity;
import com.taltarel.find.utils.Prefs;
import com.taltarel.find.view.ScrollViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J1: the launcher opens the login screen with its guide, or the form once the guide was seen. */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private static Intent start(Class<?> expected) {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage("com.taltarel.find");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    private LoginActivity launch() {
        Intent next = start(LoginActivity.class);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        Host.idle();
        return login;
    }

    @Test
    public void firstStartShowsTheGuide() {
        LoginActivity login = launch();
        assertEquals(0, ((ScrollViewPager) login.findViewById(R.id.viewpager_guide)).getCurrentItem());
        assertEquals(View.VISIBLE, login.findViewById(R.id.indicator_guide).getVisibility());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.layout_login).getVisibility());
    }

    @Test
    public void laterStartsShowTheLoginForm() {
        Prefs.getDefaultPrefs().edit().putBoolean("hasUsed", true).commit();
        LoginActivity login = launch();
        assertEquals(3, ((ScrollViewPager) login.findViewById(R.id.viewpager_guide)).getCurrentItem());
        assertEquals(View.VISIBLE, login.findViewById(R.id.layout_login).getVisibility());
        assertEquals(View.INVISIBLE, login.findViewById(R.id.indicator_guide).getVisibility());
    }

    @Test
    public void aLoggedInUserGoesOnToTheMainScreen() throws Exception {
        Host.loginAs("13600000001");
        FindApp.currentUser = null;
        start(MainActivity.class);
    }
}

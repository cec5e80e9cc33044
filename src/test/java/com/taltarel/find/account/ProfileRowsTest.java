/*
 * Tests the profile tab's log-out and settings rows. profileTab logs in a new user, launches
 * through to MainActivity and switches to the profile tab. The log-out test first seeds a contact,
 * a group row and a cached current group. It then confirms the log-out and lets the version check
 * reply late. It checks that preferences, current user, current group and contacts are cleared,
 * and that the app restarts through splash to login. The settings test opens settings and backs
 * out.
 */
package com.taltarel.find.account;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.widget.TextView;

import com.taltarel.find.FindApp;
import com.taltarel.find.Host;
import com.taltarel.find.R;
import com.taltarel.find.activity.LoginActivity;
import com.taltarel.find.activity.MainActivity;
import com.taltarel.find.activity.SettingActivity;
import com.taltarel.find.activity.SplashActivity;
import com.taltarel.find.database.CacheService;
import com.taltarel.find.database.DBHelper;
import com.taltarel.find.entity.WKGroup;
import com.taltarel.find.retrofit.response.WKNewVersionResponse;
import com.taltarel.find.utils.Prefs;
import com.taltarel.find.view.tabnav.TabNavigateLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.taltarel.find.Host.open;
import static com.taltarel.find.account.Screens.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J6 and J7: the profile tab's log-out and settings rows. */
@RunWith(RobolectricTestRunner.class)
public class ProfileRowsTest {

    /** The main screen of a logged-in user, on its profile tab, whose replies are not yet run. */
    private MainActivity profileTab() throws Exception {
        Host.loginAs(Host.mobile());
        MainActivity main = open(Host.launch(), MainActivity.class);
        ((TabNavigateLayout) main.findViewById(R.id.tnl_main_nav)).getChildAt(3).performClick();
        main.getSupportFragmentManager().executePendingTransactions();
        return main;
    }

    @Test
    public void logOutClearsTheAccountAndRestarts() throws Exception {
        MainActivity main = profileTab(); // its version check is answered only after the log-out
        // a friend and a current group kept on the device
        SQLiteDatabase db = DBHelper.getInstance(FindApp.app).getWritableDatabase();
        ContentValues friend = new ContentValues();
        friend.put("id", "friend-1");
        friend.put("name", "朋友");
        db.insert("contacts", null, friend);
        ContentValues row = new ContentValues();
        row.put("groupid", "7");
        row.put("groupname", "现场");
        db.insert("groups", null, row);
        WKGroup group = new WKGroup();
        group.setId(7);
        CacheService.cacheCurrentGroup(group);

        // Rows are found by their label text. The log-out asks for confirmation in a popup, and
        // its positive button is pressed.
        Host.row(main.findViewById(R.id.rl_main_container), "注销登录").performClick();
        shadowOf(FindApp.app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_mPositive).performClick();
        // The version check's late reply is delivered before the asserts, and those asserts must
        // still see the cleared state.
        Host.lateReply(WKNewVersionResponse.class);
        assertFalse(Prefs.getDefaultPrefs().getBoolean("hasLogIn", true));
        assertNull(Prefs.get("UserAuthorization"));
        assertNull(FindApp.getCurrentUser());
        assertNull(CacheService.getCurrentGroup());
        assertEquals(0, db.query("contacts", null, null, null, null, null, null).getCount());
        // The main screen finishes and the app restarts at splash, which then leads to login.
        SplashActivity splash = open(main, SplashActivity.class);
        assertTrue(main.isFinishing());
        open(splash, LoginActivity.class);
    }

    @Test
    public void settingsRowOpensSettings() throws Exception {
        MainActivity main = profileTab();
        Host.row(main.findViewById(R.id.rl_main_container), "设置").performClick();
        // Idling first lets the click's posted work start the settings screen.
        Host.idle();
        SettingActivity settings = open(main, SettingActivity.class);
        assertEquals("设置", ((TextView) settings.findViewById(R.id.tv_title_actionbar)).getText().toString());
        tap(settings, R.id.btn_back_actionbar);
        assertTrue(settings.isFinishing());
    }
}

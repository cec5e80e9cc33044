package com.taltarel.find.account;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.taltarel.find.FindApp;
import com.taltarel.find.Host;
import com.taltarel.find.activity.LoginActivity;
import com.taltarel.find.activity.SplashActivity;
import com.taltarel.find.database.CacheService;
import com.taltarel.find.database.DBHelper;
import com.taltarel.find.service.KickoffReceiver;
import com.taltarel.find.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.taltarel.find.account.Screens.next;
import static com.taltarel.find.account.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J6: log out, or be logged out when the account logs in on another device. */
@RunWith(RobolectricTestRunner.class)
public class LogOutTest {

    /** A logged-in user with a friend and a current group kept on the device. */
    private SQLiteDatabase loggedIn(String mobile) throws Exception {
        Host.loginAs(mobile);
        SQLiteDatabase db = DBHelper.getInstance(FindApp.app).getWritableDatabase();
        ContentValues friend = new ContentValues();
        friend.put("id", "friend-1");
        friend.put("name", "朋友");
        db.insert("contacts", null, friend);
        ContentValues group = new ContentValues();
        group.put("groupid", "7");
        group.put("groupname", "现场");
        group.put("iscurrent", 1);
        db.insert("groups", null, group);
        assertEquals(7, CacheService.getCurrentGroup().getId());
        return db;
    }

    private void assertLoggedOut(SQLiteDatabase db) {
        assertFalse(Prefs.getDefaultPrefs().getBoolean("hasLogIn", true));
        assertNull(Prefs.get("UserAuthorization"));
        assertNull(FindApp.getCurrentUser());
        assertNull(CacheService.getCurrentGroup());
        assertEquals(0, db.query("contacts", null, null, null, null, null, null).getCount());
    }

    @Test
    public void logOutReturnsToTheStart() throws Exception {
        SQLiteDatabase db = loggedIn("13900000601");
        // the profile's log-out row, once confirmed
        FindApp.logOut();
        assertLoggedOut(db);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        next(splash, LoginActivity.class);
    }

    @Test
    public void kickedOffByAnotherClient() throws Exception {
        SQLiteDatabase db = loggedIn("13900000602");
        // what the chat code sends on KICKED_OFFLINE_BY_OTHER_CLIENT
        FindApp.app.sendBroadcast(new Intent(FindApp.app, KickoffReceiver.class));
        toast("您的账号已在其他设备登录了!");
        assertLoggedOut(db);
        Intent login = shadowOf(FindApp.app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }
}

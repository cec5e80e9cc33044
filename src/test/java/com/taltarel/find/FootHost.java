/*
 * Shared helpers for the footprint tests, which subclass it. login starts the in-process server
 * and stores a fresh user's session in Prefs. call and me read that session back, while callAs and
 * foot take any {id, authorization} pair, such as the one otherUser returns. Every server call
 * asserts resultcode 200, so a failing request fails the test at once. The remaining helpers drive
 * the UI under Robolectric: popups, RecyclerView rows, rows of the footprint cache and view
 * assertions.
 */
package com.taltarel.find;

import android.app.Activity;
import android.app.Application;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltarel.find.database.BaseProvider;
import com.taltarel.find.utils.Prefs;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the footprint tests share: users and footprints made on the server. */
abstract class FootHost {
    /** Logs a new user in; returns its id. */
    static String login() throws Exception {
        Host.server();
        return Host.loginAs(Host.mobile()).getId();
    }

    /** A call to the server as the logged-in user; returns the reply's data. */
    static JsonObject call(String path, String... kv) throws Exception {
        // Reads the session at call time, so it follows whichever user login last saved.
        return callAs(new String[]{Prefs.get("UserID"), Prefs.get("UserAuthorization")}, path, kv);
    }

    static JsonObject callAs(String[] session, String path, String... kv) throws Exception {
        JsonObject reply = new JsonParser().parse(Host.call(path, session[0], session[1], kv)).getAsJsonObject();
        // The reply's JSON is the assertion message, so a non-200 answer prints the whole reply.
        assertEquals(reply.toString(), 200, reply.get("resultcode").getAsInt());
        return reply;
    }

    /** Another user's session: {id, authorization}. */
    static String[] otherUser() throws Exception {
        // Registers directly through the server without touching Prefs, so the logged-in session
        // stays the app's own.
        com.taltarel.find.retrofit.response.WKLoginResponse.Info s = Host.register(Host.mobile(), "secret1");
        return new String[]{s.getUserID(), s.getUserAuthorization()};
    }

    static String[] me() {
        return new String[]{Prefs.get("UserID"), Prefs.get("UserAuthorization")};
    }

    static long foot(String[] session, int group, String content, String images, int publictype) throws Exception {
        // The reply's data field is read as the new footprint's id.
        return callAs(session, "/App/HistoryFoot/AddFoot", "groupid", String.valueOf(group), "content", content,
                "images", images, "publictype", String.valueOf(publictype)).get("data").getAsLong();
    }

    static void waitFor(Callable<Boolean> cond) throws Exception {
        Host.waitFor(cond);
    }

    /** The latest popup's view with that id, clicked. */
    static void clickInPopup(int id) {
        // Idles the main looper after the click so any work it posts runs before the test
        // continues.
        shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
        Host.idle();
    }

    /** Clicks the latest popup's row with that text (PopMenu). */
    static void clickPopupText(String text) {
        ViewGroup menu = (ViewGroup) shadowOf((Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.container_menu);
        for (int i = 0; i < menu.getChildCount(); i++) {
            View v = menu.getChildAt(i);
            if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
                v.performClick();
                Host.idle();
                return;
            }
        }
        throw new AssertionError("no menu row " + text);
    }

    /** Row position of a RecyclerView list, made and bound by its own adapter. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        // Builds a fresh holder instead of reading a laid-out child, so the row exists even when
        // the list has not been laid out.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    static int rows(String where, String... args) {
        // Counts rows of the footprint cache through the content resolver; where and args are an
        // ordinary selection with ? placeholders.
        Cursor c = RuntimeEnvironment.getApplication().getContentResolver().query(BaseProvider.GROUPFOOTPRINTS_URI, null, where, args, null);
        int n = c.getCount();
        c.close();
        return n;
    }

    static void assertText(String expected, Activity a, int id) {
        assertEquals(expected, ((TextView) a.findViewById(id)).getText().toString());
    }

    static void assertGone(Activity a, int id) {
        assertTrue(a.findViewById(id).getVisibility() == View.GONE);
    }
}

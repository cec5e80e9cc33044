package com.taltarel.find;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.database.Cursor;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltarel.find.database.BaseProvider;
import com.taltarel.find.service.WKFetchDataService;
import com.taltarel.find.utils.Prefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** What the footprint tests share: users, groups and footprints made on the server, the fetch service run as Android would. */
abstract class FootHost {
    static final Random RANDOM = new Random();

    static String mobile() {
        return "139" + (10000000 + RANDOM.nextInt(89999999));
    }

    /** Logs a new user in; returns its id. */
    static String login() throws Exception {
        Host.server();
        return Host.loginAs(mobile()).getId();
    }

    /** A call to the server as the logged-in user; returns the reply's data. */
    static JsonObject call(String path, String... kv) throws Exception {
        return callAs(new String[]{Prefs.get("UserID"), Prefs.get("UserAuthorization")}, path, kv);
    }

    static JsonObject callAs(String[] session, String path, String... kv) throws Exception {
        JsonObject reply = new JsonParser().parse(Host.call(path, session[0], session[1], kv)).getAsJsonObject();
        assertEquals(reply.toString(), 200, reply.get("resultcode").getAsInt());
        return reply;
    }

    /** Another user's session: {id, authorization}. */
    static String[] otherUser() throws Exception {
        com.taltarel.find.retrofit.response.WKLoginResponse.Info s = Host.register(mobile(), "secret1");
        return new String[]{s.getUserID(), s.getUserAuthorization()};
    }

    /** Creates (and joins) a group; returns its id. */
    static int group(String[] session, String name) throws Exception {
        return callAs(session, "/App/Group/CreateGroup", "name", name, "img", "http://img.example/group.jpg", "type", "1", "lat", "30.0", "lng", "120.0",
                "province", "浙江省", "city", "杭州市", "addr", "浙江省杭州市西湖").getAsJsonObject("data").get("id").getAsInt();
    }

    static String[] me() {
        return new String[]{Prefs.get("UserID"), Prefs.get("UserAuthorization")};
    }

    static long foot(String[] session, int group, String content, String images, int publictype) throws Exception {
        return callAs(session, "/App/HistoryFoot/AddFoot", "groupid", String.valueOf(group), "content", content,
                "images", images, "publictype", String.valueOf(publictype)).get("data").getAsLong();
    }

    /**
     * Runs the fetch service for each intent started so far, as Android would on its worker thread.
     * Intents started meanwhile stay queued for the test: the controller idles the main looper, so
     * a loader's rows may reach a list whose scroll listener then asks for the next page.
     */
    static void runServices() {
        List<Intent> started = new ArrayList<>();
        for (Intent intent; (intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            started.add(intent);
        }
        for (Intent intent : started) {
            if (WKFetchDataService.class.getName().equals(intent.getComponent().getClassName())) {
                Robolectric.buildIntentService(WKFetchDataService.class, intent).create().handleIntent();
            }
        }
        Host.idle();
    }

    static void waitFor(Callable<Boolean> cond) throws Exception {
        Host.waitFor(cond);
    }

    /** The latest popup's view with that id, clicked. */
    static void clickInPopup(int id) {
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

    static Intent next(Activity activity, Class<?> cls) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Row position of a RecyclerView list, made and bound by its own adapter. */
    @SuppressWarnings("unchecked")
    static View row(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    static int rows(String where, String... args) {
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

/*
 * A shared test harness that runs FindServer in-process once and points the app at it through the
 * find.server property. It also drives Robolectric's main looper and makes users through the
 * server's own sign-up paths. Tests reach the network through call, which posts forms with a
 * session header pair. register and loginAs build on call, and loginAs also writes the session,
 * the cached user and the hasLogIn flag as a finished login would. waitFor and lateReply alternate
 * idling and sleeping, since HTTP replies arrive from real threads. The static server and the
 * mobile counter persist across the tests in one JVM.
 */
package com.taltarel.find;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;
import android.view.View;
import android.widget.TextView;

import com.google.gson.Gson;
import com.taltarel.find.activity.SplashActivity;
import com.taltarel.find.database.CacheService;
import com.taltarel.find.entity.WKGroup;
import com.taltarel.find.retrofit.response.WKCreateGroupResponse;
import com.taltarel.find.retrofit.response.WKGetUserInfoResponse;
import com.taltarel.find.retrofit.response.WKLoginResponse;
import com.taltarel.find.retrofit.response.WKUserInfo;
import com.taltarel.find.service.WKFetchDataService;
import com.taltarel.find.utils.Prefs;

import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import findserver.FindServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The tests' host: the replacement server in-process, the main looper, and users made through
 * the server's own paths.
 */
public final class Host {
    private static FindServer server;
    /**
     * The counter behind mobile(); it is only ever incremented, so numbers never repeat within a
     * run.
     */
    private static int mobiles;

    /** Starts the replacement server once and points the app at it (the find.server setting). */
    public static FindServer server() throws Exception {
        if (server == null) {
            server = FindServer.start(0);
        }
        // Set on every call, not only the first, so a test that pointed the app elsewhere, as the
        // offline delete does, is pointed back.
        System.setProperty("find.server", server.url());
        return server;
    }

    public static void idle() {
        // Runs what is already queued on the main looper; work that other threads post later waits
        // for the next idle.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until cond holds; work on real threads (HTTP, loaders) needs this. */
    public static void waitFor(Callable<Boolean> cond) throws Exception {
        // Ten seconds of wall time, not looper time, since the awaited work runs on real threads.
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            // Idles before each check so that replies posted to the main looper get delivered.
            idle();
            if (cond.call()) {
                return;
            }
            // Fails the test after the deadline instead of hanging.
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
    }

    /** After its screen was left without idling: waits until the reply to the request sent there is queued, then runs it. */
    public static void lateReply() throws Exception {
        lateReply(Object.class);
    }

    /** As lateReply(), for the reply whose body is of the given type. */
    public static void lateReply(Class<?> body) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        // Polls without idling, so nothing else queued runs before the reply is there.
        while (!replyQueued(body)) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
        }
        // One idle then delivers the reply together with anything queued before it.
        idle();
    }

    private static boolean replyQueued(Class<?> body) {
        MessageQueue queue = Looper.getMainLooper().getQueue();
        // Holds the queue's lock while walking its private mMessages list, which other threads
        // append to.
        synchronized (queue) {
            for (Message m = ReflectionHelpers.getField(queue, "mMessages"); m != null; m = ReflectionHelpers.getField(m, "next")) {
                Runnable r = m.getCallback();
                // Any retrofit callback matches when body is Object. Otherwise only
                // CallbackRunnable$1 matches, and only when its wrapped response body is of that
                // type.
                if (r != null && r.getClass().getName().startsWith("retrofit.") && (body == Object.class
                        || r.getClass().getName().equals("retrofit.CallbackRunnable$1")
                        && body.isInstance(ReflectionHelpers.getField(ReflectionHelpers.getField(r, "val$wrapper"), "responseBody")))) return true;
            }
        }
        return false;
    }

    /** A form POST (or GET when kv is empty and path has a query) to the server, with a session. */
    public static String call(String path, String userId, String auth, String... kv) throws Exception {
        // Calls server() first, so the server is running and find.server is reset before any
        // request.
        HttpURLConnection c = (HttpURLConnection) new URL(server().url() + path).openConnection();
        if (userId != null) {
            c.setRequestProperty("UserID", userId);
            c.setRequestProperty("UserAuthorization", auth);
        }
        // With no pairs nothing is written, so the request stays a GET.
        if (kv.length > 0) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < kv.length; i += 2) {
                // kv alternates names and values; names are sent as given and only values are
                // URL-encoded, so an odd count throws ArrayIndexOutOfBoundsException.
                sb.append(i == 0 ? "" : "&").append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
            }
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = c.getOutputStream();
            out.write(sb.toString().getBytes("UTF-8"));
            out.close();
        }
        // An HTTP error status makes getInputStream throw, so the caller fails.
        InputStream in = c.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) != -1; ) {
            body.write(buf, 0, n);
        }
        in.close();
        return body.toString("UTF-8");
    }

    /** The SMS code the server sent to mobile (its stand-in for the SMS gateway). */
    public static String smsCode(String mobile) throws Exception {
        // A GET with the mobile in the query and no session.
        return call("/debug/sms?mobile=" + mobile, null, null);
    }

    /** Registers mobile with password through the server; returns its session. */
    public static WKLoginResponse.Info register(String mobile, String password) throws Exception {
        Gson gson = new Gson();
        // SendSms returns a temporary code in data, which ValidSms needs together with the SMS
        // code.
        String tempcode = gson.fromJson(call("/App/Common/SendSms", null, null, "mobile", mobile), StringData.class).data;
        String code = smsCode(mobile);
        WKLoginResponse.Info session = gson.fromJson(call("/App/Common/ValidSms", null, null,
                "mobile", mobile, "tempcode", tempcode, "code", code), WKLoginResponse.class).getData();
        // The SMS code serves as the old password when setting the real one.
        call("/App/Account/ChangePwd", session.getUserID(), session.getUserAuthorization(),
                "oldpassword", code, "newpassword", password);
        return session;
    }

    /** Registers a user and leaves the app as a finished login leaves it: session, cached user, hasLogIn. */
    public static WKUserInfo loginAs(String mobile) throws Exception {
        WKLoginResponse.Info session = register(mobile, "secret1");
        // These are the same Prefs keys that FootHost reads back for its calls.
        Prefs.save("UserID", session.getUserID());
        Prefs.save("UserAuthorization", session.getUserAuthorization());
        WKUserInfo user = new Gson().fromJson(call("/App/User/GetUserInfo", session.getUserID(),
                session.getUserAuthorization()), WKGetUserInfoResponse.class).getData();
        CacheService.cacheCurrentUser(user);
        // commit, not apply, so the flag is written before the test goes on.
        Prefs.getDefaultPrefs().edit().putBoolean("hasLogIn", true).commit();
        return user;
    }

    /** A phone number not used before (the 135 numbers are this counter's alone). */
    public static String mobile() {
        // Four zero-padded digits: the first call gives 13500000001.
        return String.format("1350000%04d", ++mobiles);
    }

    /** The app started from its launcher intent. */
    public static SplashActivity launch() throws Exception {
        server();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.taltarel.find");
        return Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
    }

    /** Waits (if it has not yet) until from starts an activity, checks that it is of class to, and returns its intent. */
    public static Intent next(Activity from, Class<?> to) throws Exception {
        // A one-element array, so the lambda can store what it finds.
        Intent[] started = {shadowOf(from).getNextStartedActivity()};
        // Waits only when nothing has started yet; each get consumes the started intent.
        if (started[0] == null) waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        // Fails if the next started activity is another class, without looking further.
        assertEquals(to.getName(), started[0].getComponent().getClassName());
        return started[0];
    }

    /** The activity that from starts next (of class to), built from that intent. */
    public static <T extends Activity> T open(Activity from, Class<T> to) throws Exception {
        return Robolectric.buildActivity(to, next(from, to)).setup().get();
    }

    /** A group that user ({id, authorization}) creates, and so joins, at lat, lng in 浙江省杭州市西湖. */
    public static WKGroup group(String[] user, String name, double lat, double lng) throws Exception {
        // Creates the group as that user, so the user also joins it; every group gets type 1 and
        // the fixed 浙江省杭州市 address.
        return new Gson().fromJson(call("/App/Group/CreateGroup", user[0], user[1], "name", name, "img", "", "type", "1",
                "lat", "" + lat, "lng", "" + lng, "province", "浙江省", "city", "杭州市", "addr", "浙江省杭州市西湖"),
                WKCreateGroupResponse.class).getData();
    }

    /**
     * Runs the fetch service for each intent started so far, as Android would on its worker thread.
     * Intents started meanwhile stay queued for the test: the controller idles the main looper, so
     * a loader's rows may reach a list whose scroll listener then asks for the next page.
     */
    public static void runServices() {
        ArrayList<Intent> started = new ArrayList<>();
        // Drained up front; services started while these are handled stay queued.
        for (Intent intent; (intent = shadowOf(FindApp.app).getNextStartedService()) != null; ) {
            started.add(intent);
        }
        for (Intent intent : started) {
            // Services of other classes are dropped, not run.
            if (WKFetchDataService.class.getName().equals(intent.getComponent().getClassName())) {
                // handleIntent runs the service's work here, on the test thread.
                Robolectric.buildIntentService(WKFetchDataService.class, intent).create().handleIntent();
            }
        }
        idle();
    }

    /** The tappable row under root that shows label (a profile or settings row). */
    public static View row(View root, String label) {
        ArrayList<View> found = new ArrayList<>();
        root.findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        for (View v : found) {
            if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
                while (!v.hasOnClickListeners()) v = (View) v.getParent();
                return v;
            }
        }
        throw new AssertionError("no row " + label);
    }

    static class StringData {
        /**
         * Only the data field of a reply is read, as a string.
         */
        String data;
    }
}

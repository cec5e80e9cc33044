/*
 * Plays a second user against the test server: the constructor registers, reads the profile and
 * opens a chat relay session, after which send posts messages and next polls for those reaching
 * this user, tracking the last seen id in since. The static helpers build the app's screens under
 * Robolectric and walk their view trees; shown, row, menu and say all look inside the conversation
 * fragment's view, while find and texts search depth-first.
 */
package com.taltarel.find.chat;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import android.widget.PopupWindow;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.taltarel.find.Host;
import com.taltarel.find.R;
import com.taltarel.find.activity.ConversationActivity;
import com.taltarel.find.activity.MainActivity;
import com.taltarel.find.database.CacheService;
import com.taltarel.find.entity.WKGroup;
import com.taltarel.find.retrofit.response.WKLoginResponse;
import com.taltarel.find.utils.Prefs;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.RongIMClient;

import static org.robolectric.Shadows.shadowOf;

/** A second user, played straight through the server and its chat relay; and the app's chat screens. */
public final class Peer {
    /**
     * id and auth are the credentials for app calls, token opens the chat relay, and name is the
     * display name the server returns.
     */
    public final String id, auth, name, token;
    private final String session;
    /**
     * Id of the last message next returned; starts at 0, so the first poll asks from the
     * beginning.
     */
    private long since;

    /**
     * A fresh mobile number makes each Peer its own account; the steps must run in this order,
     * since the token comes from GetUserInfo and the session from connecting with it.
     */
    private Peer() throws Exception {
        WKLoginResponse.Info s = Host.register(Host.mobile(), "secret1");
        id = s.getUserID();
        auth = s.getUserAuthorization();
        JsonObject user = data(Host.call("/App/User/GetUserInfo", id, auth)).getAsJsonObject();
        name = user.get("name").getAsString();
        token = user.get("token").getAsString();
        session = data(Host.call("/chat/connect", null, null, "token", token)).getAsJsonObject().get("session").getAsString();
    }

    public static Peer make() throws Exception {
        return new Peer();
    }

    /**
     * Server replies are JSON objects carrying their payload under data; that element is returned
     * as it is, object or array.
     */
    static JsonElement data(String reply) {
        return new JsonParser().parse(reply).getAsJsonObject().get("data");
    }

    /**
     * Posts as this peer over its session: type is the conversation kind, target its id, typeName
     * the message type name and content its JSON body as a string.
     */
    public void send(String type, String target, String typeName, String content) throws Exception {
        Host.call("/chat/send", null, null, "session", session, "type", type, "target", target, "name", typeName, "content", content);
    }

    /** Waits for the next message that reaches this user and returns it. */
    JsonObject next() throws Exception {
        // A one-slot array lets the lambda hand the polled batch back out.
        final JsonArray[] got = {null};
        Host.waitFor(() -> {
            JsonArray list = data(Host.call("/chat/poll", null, null, "session", session, "since", String.valueOf(since)))
                    .getAsJsonObject().getAsJsonArray("messages");
            // An empty batch leaves got[0] null, so the wait keeps polling.
            if (list.size() > 0) got[0] = list;
            return got[0] != null;
        });
        // Only the first message of the batch is returned; since then moves to its id and is sent
        // with the following poll.
        JsonObject m = got[0].get(0).getAsJsonObject();
        since = m.get("id").getAsLong();
        return m;
    }

    /** A group that the logged-in user creates and joins as the current group, with these peers in it. */
    public static WKGroup group(Peer... members) throws Exception {
        // The creator is whoever is logged in, read from Prefs, so a login must happen before this
        // call.
        WKGroup g = Host.group(new String[]{Prefs.get("UserID"), Prefs.get("UserAuthorization")}, "测试现场", 30, 120);
        for (Peer p : members) Host.call("/App/Group/JoinGroup", p.id, p.auth, "id", String.valueOf(g.getId()));
        // Set as the app's current group directly, without the app's own join flow.
        CacheService.cacheCurrentGroup(g);
        return g;
    }

    /** The main screen of the logged-in user, once it has connected to the chat. */
    static MainActivity main() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The chat connection is made asynchronously; a non-null current user id shows it is up,
        // so messages sent after this reach the app.
        Host.waitFor(() -> RongIMClient.getInstance().getCurrentUserId() != null);
        return main;
    }

    /** The conversation screen that from has just started (a rong:// intent). */
    static ConversationActivity opened(Activity from) {
        // Precondition: the conversation intent must be the next activity from has started.
        Intent next = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(ConversationActivity.class, next).setup().get();
    }

    static View fragmentView(ConversationActivity a) {
        // The conversation UI lives in the fr_conversation fragment, so every lookup below starts
        // from its view.
        return a.getSupportFragmentManager().findFragmentById(R.id.fr_conversation).getView();
    }

    /** The texts of each row the conversation shows. */
    static List<String> shown(ConversationActivity a) {
        ListView list = find(fragmentView(a), ListView.class, null);
        List<String> rows = new ArrayList<>();
        // Each row is built through the adapter, not read from the list's children, so rows out of
        // view are counted too.
        for (int i = 0; i < list.getAdapter().getCount(); i++) rows.add(rowText(list, i));
        return rows;
    }

    /** The row that the conversation's list shows for message i (laid out, so it can anchor a menu). */
    static View row(ConversationActivity a, int i) {
        // Idling first lets the list lay out; getChildAt is relative to the first visible
        // position, so a row off screen gives null.
        Host.idle();
        ListView list = find(fragmentView(a), ListView.class, null);
        return list.getChildAt(i - list.getFirstVisiblePosition());
    }

    /** Long-presses the row's message and taps the menu item with this title. */
    static void menu(ConversationActivity a, int i, String text, String item) {
        find(row(a, i), TextView.class, text).performLongClick();
        // The long press shows a PopupWindow, and the application's latest popup is taken to be
        // that menu.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        find(menu.getContentView(), TextView.class, item).performClick();
    }

    /** The texts of one row of a list. */
    static String rowText(ListView list, int position) {
        StringBuilder row = new StringBuilder();
        // getView with no convertView builds a detached row; its texts are joined in tree order,
        // each followed by a '|'.
        texts(list.getAdapter().getView(position, null, list), row);
        return row.toString();
    }

    /**
     * Depth-first, a view before its children.
     */
    private static void texts(View v, StringBuilder out) {
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    /** The first view of this type under root (with this text, if given). */
    static <T extends View> T find(View root, Class<T> type, String text) {
        // With a text given, a match is cast to TextView, so type must be a TextView subclass; the
        // whole text must equal exactly.
        if (type.isInstance(root) && (text == null || text.equals(((TextView) root).getText().toString()))) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type, text);
                // Pre-order search: the first match wins, and null comes back if nothing matches.
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Types text into the conversation's input (null: keeps what it holds) and sends it. */
    static void say(ConversationActivity a, String text) {
        // The first EditText in the fragment is taken to be the input.
        if (text != null) find(fragmentView(a), android.widget.EditText.class, null).setText(text);
        // The send button is found by its exact label.
        find(fragmentView(a), android.widget.Button.class, "发送").performClick();
    }
}

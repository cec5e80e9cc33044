// Stand-in for the chat SDK (written from the app's calls, not from the SDK): the client. It keeps each
// user's messages in a SQLite database on the device and exchanges them with other users through the
// replacement server's chat relay (Relay): connect with the login token, send, and poll for new ones.
package io.rong.imlib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.RichContentMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;
import io.rong.notification.PushNotificationMessage;

public class RongIMClient {
    private static final long POLL_MS = 500;
    private static final Map<String, Class<? extends MessageContent>> TYPES = new HashMap<>();
    private static RongIMClient instance;
    private static OnReceiveMessageListener receiveListener;
    private static ConnectionStatusListener statusListener;

    static {
        registerMessageType(TextMessage.class);
        registerMessageType(ImageMessage.class);
        registerMessageType(LocationMessage.class);
        registerMessageType(VoiceMessage.class);
        registerMessageType(RichContentMessage.class);
    }

    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService io = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "chat-io");
        t.setDaemon(true);
        return t;
    });
    private final SQLiteDatabase db;
    private final List<Runnable> observers = new CopyOnWriteArrayList<>();
    private volatile String session;
    private volatile String userId;

    private RongIMClient(Context context) {
        db = new SQLiteOpenHelper(context, "chat_stand_in.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT, owner TEXT, type TEXT, "
                        + "target TEXT, sender TEXT, name TEXT, content TEXT, extra TEXT, time INTEGER, unread INTEGER, uid INTEGER)");
                db.execSQL("CREATE TABLE status (owner TEXT, type TEXT, target TEXT, notify TEXT, PRIMARY KEY (owner, type, target))");
                db.execSQL("CREATE TABLE sync (owner TEXT PRIMARY KEY, since INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        }.getWritableDatabase();
    }

    /** Called by RongIM.init: a new client for this application; an older one stops polling. */
    public static void init(Context context) {
        if (instance != null) instance.session = null;
        instance = new RongIMClient(context.getApplicationContext());
    }

    public static RongIMClient getInstance() {
        return instance;
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        TYPES.put(type.getAnnotation(MessageTag.class).value(), type);
    }

    public static void setOnReceiveMessageListener(OnReceiveMessageListener listener) {
        receiveListener = listener;
    }

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        statusListener = listener;
    }

    /** Connects with the token that login hands out; a newer connect of the same user elsewhere kicks this one. */
    public static RongIMClient connect(final String token, final ConnectCallback callback) {
        final RongIMClient c = instance;
        c.session = null;
        c.io.execute(() -> {
            try {
                JSONObject reply = Relay.post("/chat/connect", "token", token == null ? "" : token);
                int code = reply.optInt("resultcode");
                if (code == 200) {
                    JSONObject data = reply.getJSONObject("data");
                    c.userId = data.getString("userid");
                    c.session = data.getString("session");
                    c.poll(c.session);
                    c.main.post(() -> {
                        callback.onSuccess(c.userId);
                        c.changed(ConnectionStatusListener.ConnectionStatus.CONNECTED);
                    });
                } else if (code == 401) {
                    c.main.post(callback::onTokenIncorrect);
                } else {
                    c.main.post(() -> callback.onError(ErrorCode.UNKNOWN));
                }
            } catch (Exception e) {
                c.main.post(() -> callback.onError(ErrorCode.NETWORK_UNAVAILABLE));
            }
        });
        return c;
    }

    public void logout() {
        session = null;
        userId = null;
        changed();
    }

    public String getCurrentUserId() {
        return userId;
    }

    /** Stores the message, then hands it to the relay; the callback runs on the main thread. */
    public void sendMessage(final ConversationType type, final String targetId, final MessageContent content, String pushContent,
                            String pushData, SendMessageCallback sendCallback, final ResultCallback<Message> callback) {
        // pushContent, pushData and sendCallback are ignored in this stub, while the SDK puts
        // pushContent and pushData into the push notification for a receiver who is offline and
        // reports the sent message through sendCallback.
        final Message m = Message.obtain(targetId, type, content);
        m.setSenderUserId(userId);
        m.setSentTime(System.currentTimeMillis());
        m.setMessageId((int) db.insert("message", null, row(m, 0, null)));
        changed();
        final String s = session;
        io.execute(() -> {
            ErrorCode error = null;
            try {
                JSONObject reply = s == null ? null : Relay.post("/chat/send", "session", s, "type", type.getName(),
                        "target", targetId, "name", nameOf(content), "content", new String(content.encode(), StandardCharsets.UTF_8));
                int code = reply == null ? 0 : reply.optInt("resultcode");
                if (reply == null) error = ErrorCode.NOT_CONNECTED;
                else if (code == 403) error = ErrorCode.REJECTED_BY_BLACKLIST;
                else if (code != 200) error = ErrorCode.UNKNOWN;
                else {
                    ContentValues uid = new ContentValues();
                    uid.put("uid", reply.getJSONObject("data").getLong("id"));
                    db.update("message", uid, "_id = ?", new String[]{String.valueOf(m.getMessageId())});
                }
            } catch (Exception e) {
                error = ErrorCode.NETWORK_UNAVAILABLE;
            }
            final ErrorCode result = error;
            main.post(() -> {
                if (callback == null) return;
                if (result == null) callback.onSuccess(m);
                else callback.onError(result);
            });
        });
    }

    public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
        for (int id : messageIds) db.delete("message", "_id = ? AND owner = ?", new String[]{String.valueOf(id), owner()});
        changed();
        main.post(() -> callback.onSuccess(true));
    }

    public boolean clearMessagesUnreadStatus(ConversationType type, String targetId) {
        ContentValues read = new ContentValues();
        read.put("unread", 0);
        db.update("message", read, "owner = ? AND type = ? AND target = ?", new String[]{owner(), type.name(), targetId});
        changed();
        return true;
    }

    public void getUnreadCount(ConversationType type, String targetId, ResultCallback<Integer> callback) {
        final int count = unreadCount(type, targetId);
        main.post(() -> callback.onSuccess(count));
    }

    public void getConversationNotificationStatus(ConversationType type, String targetId,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        Cursor c = db.query("status", new String[]{"notify"}, "owner = ? AND type = ? AND target = ?",
                new String[]{owner(), type.name(), targetId}, null, null, null);
        final Conversation.ConversationNotificationStatus status = c.moveToFirst()
                ? Conversation.ConversationNotificationStatus.valueOf(c.getString(0)) : Conversation.ConversationNotificationStatus.NOTIFY;
        c.close();
        main.post(() -> callback.onSuccess(status));
    }

    public void setConversationNotificationStatus(ConversationType type, String targetId,
                                                  final Conversation.ConversationNotificationStatus status,
                                                  ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        ContentValues v = new ContentValues();
        v.put("owner", owner());
        v.put("type", type.name());
        v.put("target", targetId);
        v.put("notify", status.name());
        db.insertWithOnConflict("status", null, v, SQLiteDatabase.CONFLICT_REPLACE);
        main.post(() -> callback.onSuccess(status));
    }

    /** The messages of one conversation, oldest first. */
    public List<Message> getHistoryMessages(ConversationType type, String targetId) {
        return messages("owner = ? AND type = ? AND target = ?", new String[]{owner(), type.name(), targetId}, "_id");
    }

    /** The newest message of each conversation, newest conversation first. */
    public List<Message> getConversationList() {
        // Returns Message objects, whereas the SDK's getConversationList returns Conversation
        // objects.
        return messages("_id IN (SELECT MAX(_id) FROM message WHERE owner = ? GROUP BY type, target)",
                new String[]{owner()}, "_id DESC");
    }

    public int unreadCount(ConversationType type, String targetId) {
        Cursor c = db.rawQuery("SELECT COUNT(*) FROM message WHERE owner = ? AND type = ? AND target = ? AND unread = 1",
                new String[]{owner(), type.name(), targetId});
        c.moveToFirst();
        int count = c.getInt(0);
        c.close();
        return count;
    }

    /** Runs on the main thread after every change of the stored messages. */
    public void addObserver(Runnable observer) {
        observers.add(observer);
    }

    public void removeObserver(Runnable observer) {
        observers.remove(observer);
    }

    private void changed() {
        main.post(() -> {
            for (Runnable r : observers) r.run();
        });
    }

    private void changed(ConnectionStatusListener.ConnectionStatus status) {
        if (statusListener != null) statusListener.onChanged(status);
        changed();
    }

    private void poll(final String s) {
        Thread t = new Thread(() -> {
            while (s.equals(session)) {
                try {
                    JSONObject reply = Relay.post("/chat/poll", "session", s, "since", String.valueOf(since()));
                    JSONObject data = reply.optJSONObject("data");
                    if (!s.equals(session) || reply.optInt("resultcode") == 401) break;
                    if (data != null && "kicked".equals(data.optString("status"))) {
                        session = null;
                        main.post(() -> changed(ConnectionStatusListener.ConnectionStatus.KICKED_OFFLINE_BY_OTHER_CLIENT));
                        break;
                    }
                    if (data != null) receive(data.getJSONArray("messages"));
                    Thread.sleep(POLL_MS);
                } catch (InterruptedException e) {
                    break;
                } catch (Exception e) {
                    // relay not reachable for now: try again
                    try {
                        Thread.sleep(POLL_MS);
                    } catch (InterruptedException ie) {
                        break;
                    }
                }
            }
        }, "chat-poll");
        t.setDaemon(true);
        t.start();
    }

    private void receive(JSONArray list) throws Exception {
        final List<Message> received = new ArrayList<>();
        for (int i = 0; i < list.length(); i++) {
            JSONObject o = list.getJSONObject(i);
            long uid = o.getLong("id");
            ContentValues since = new ContentValues();
            since.put("owner", userId);
            since.put("since", uid);
            db.insertWithOnConflict("sync", null, since, SQLiteDatabase.CONFLICT_REPLACE);
            Class<? extends MessageContent> cls = TYPES.get(o.getString("name"));
            if (cls == null) continue;
            String json = o.getString("content");
            MessageContent content = cls.getConstructor(byte[].class).newInstance(json.getBytes(StandardCharsets.UTF_8));
            String type = o.getString("type");
            Message m = Message.obtain("group".equals(type) ? o.getString("target") : o.getString("from"),
                    ConversationType.valueOf(type.toUpperCase(java.util.Locale.US)), content);
            m.setSenderUserId(o.getString("from"));
            m.setSentTime(o.getLong("time"));
            // Every received message is stored and marked unread, whatever the MessageTag flag of
            // its type says. The SDK stores a message and counts it as unread only as that flag
            // says.
            ContentValues row = row(m, 1, uid);
            row.put("content", json);
            m.setMessageId((int) db.insert("message", null, row));
            received.add(m);
        }
        if (received.isEmpty()) return;
        main.post(() -> {
            for (int i = 0; i < received.size(); i++) {
                if (receiveListener != null) receiveListener.onReceived(received.get(i), received.size() - 1 - i);
            }
        });
        changed();
    }

    private long since() {
        Cursor c = db.query("sync", new String[]{"since"}, "owner = ?", new String[]{owner()}, null, null, null);
        long since = c.moveToFirst() ? c.getLong(0) : 0;
        c.close();
        return since;
    }

    private ContentValues row(Message m, int unread, Long uid) {
        ContentValues v = new ContentValues();
        v.put("owner", owner());
        v.put("type", m.getConversationType().name());
        v.put("target", m.getTargetId());
        v.put("sender", m.getSenderUserId());
        v.put("name", nameOf(m.getContent()));
        v.put("content", new String(m.getContent().encode(), StandardCharsets.UTF_8));
        v.put("time", m.getSentTime());
        v.put("unread", unread);
        v.put("uid", uid);
        return v;
    }

    private List<Message> messages(String where, String[] args, String order) {
        List<Message> list = new ArrayList<>();
        Cursor c = db.query("message", null, where, args, null, null, order);
        while (c.moveToNext()) {
            Class<? extends MessageContent> cls = TYPES.get(c.getString(c.getColumnIndexOrThrow("name")));
            if (cls == null) continue;
            try {
                Message m = Message.obtain(c.getString(c.getColumnIndexOrThrow("target")),
                        ConversationType.valueOf(c.getString(c.getColumnIndexOrThrow("type"))),
                        cls.getConstructor(byte[].class).newInstance(
                                c.getString(c.getColumnIndexOrThrow("content")).getBytes(StandardCharsets.UTF_8)));
                m.setMessageId(c.getInt(c.getColumnIndexOrThrow("_id")));
                m.setSenderUserId(c.getString(c.getColumnIndexOrThrow("sender")));
                m.setSentTime(c.getLong(c.getColumnIndexOrThrow("time")));
                list.add(m);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        c.close();
        return list;
    }

    private String owner() {
        return userId == null ? "" : userId;
    }

    private static String nameOf(MessageContent content) {
        return content.getClass().getAnnotation(MessageTag.class).value();
    }

    public enum ErrorCode {
        /**
         * The SDK's ErrorCode has many more values, each with a numeric code.
         */
        UNKNOWN, NOT_CONNECTED, NETWORK_UNAVAILABLE, REJECTED_BY_BLACKLIST
    }

    public abstract static class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    public abstract static class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    /** The app passes null here; the result comes through the ResultCallback. */
    public abstract static class SendMessageCallback {
    }

    public interface OnReceiveMessageListener {
        boolean onReceived(Message message, int left);
    }

    public interface OnReceivePushMessageListener {
        boolean onReceivePushMessage(PushNotificationMessage message);
    }

    public interface ConnectionStatusListener {
        void onChanged(ConnectionStatus status);

        enum ConnectionStatus {
            /**
             * Only two states here, while the SDK's ConnectionStatus also reports states such as
             * CONNECTING, DISCONNECTED and NETWORK_UNAVAILABLE.
             */
            CONNECTED, KICKED_OFFLINE_BY_OTHER_CLIENT
        }
    }
}

// Stand-in for the chat SDK (written from the app's calls, not from the SDK): the chat UI's shared state:
// the app's providers and listeners, the user and group info caches, the item providers and the input.
package io.rong.imkit;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imkit.widget.provider.TextInputProvider;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;

public class RongContext {
    private static RongContext instance;

    // What the app registers through RongIM's static setters (kept for the process).
    static RongIM.UserInfoProvider userInfoProvider;
    static RongIM.GroupInfoProvider groupInfoProvider;
    static RongIM.ConversationBehaviorListener conversationBehaviorListener;
    static RongIM.ConversationListBehaviorListener conversationListBehaviorListener;
    static RongIM.LocationProvider locationProvider;
    static RongIM.OnSendMessageListener sendMessageListener;
    private static final Map<Class<?>, IContainerItemProvider.MessageProvider<?>> templates = new HashMap<>();

    private final Map<String, UserInfo> users = new ConcurrentHashMap<>();
    private final Map<String, Group> groups = new ConcurrentHashMap<>();
    private final Set<String> asked = ConcurrentHashMap.newKeySet();
    private final TextInputProvider input = new TextInputProvider();
    private final List<Runnable> observers = new CopyOnWriteArrayList<>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private final ExecutorService worker = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "chat-info");
        t.setDaemon(true);
        return t;
    });

    static void init() {
        instance = new RongContext();
    }

    public static RongContext getInstance() {
        return instance;
    }

    public TextInputProvider getPrimaryInputProvider() {
        return input;
    }

    public UserInfo getUserInfoFromCache(String userId) {
        return userId == null ? null : users.get(userId);
    }

    void putUserInfo(UserInfo info) {
        users.put(info.getUserId(), info);
        changed();
    }

    /** The cached user, or null while the app's provider is asked for it on a worker thread. */
    public UserInfo getUserInfo(final String userId) {
        UserInfo info = getUserInfoFromCache(userId);
        if (info == null && userId != null && userInfoProvider != null && asked.add("u" + userId)) {
            worker.execute(() -> {
                try {
                    UserInfo got = userInfoProvider.getUserInfo(userId);
                    if (got != null) main.post(() -> putUserInfo(got));
                } finally {
                    asked.remove("u" + userId);
                }
            });
        }
        return info;
    }

    /** The cached group, or null while the app's provider is asked for it on a worker thread. */
    public Group getGroupInfo(final String groupId) {
        Group group = groups.get(groupId);
        if (group == null && groupInfoProvider != null && asked.add("g" + groupId)) {
            worker.execute(() -> {
                try {
                    Group got = groupInfoProvider.getGroupInfo(groupId);
                    if (got != null) main.post(() -> {
                        groups.put(groupId, got);
                        changed();
                    });
                } finally {
                    asked.remove("g" + groupId);
                }
            });
        }
        return group;
    }

    static void registerTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        templates.put(provider.getClass().getAnnotation(io.rong.imkit.model.ProviderTag.class).messageContent(), provider);
    }

    /** The item provider the app registered for this message type, or null. */
    @SuppressWarnings("unchecked")
    public IContainerItemProvider.MessageProvider<MessageContent> getTemplate(Class<?> type) {
        return (IContainerItemProvider.MessageProvider<MessageContent>) templates.get(type);
    }

    public RongIM.ConversationBehaviorListener getConversationBehaviorListener() {
        return conversationBehaviorListener;
    }

    public RongIM.ConversationListBehaviorListener getConversationListBehaviorListener() {
        return conversationListBehaviorListener;
    }

    public RongIM.LocationProvider getLocationProvider() {
        return locationProvider;
    }

    /** Runs on the main thread when user or group info arrives. */
    public void addObserver(Runnable observer) {
        observers.add(observer);
    }

    public void removeObserver(Runnable observer) {
        observers.remove(observer);
    }

    private void changed() {
        for (Runnable r : observers) r.run();
    }
}

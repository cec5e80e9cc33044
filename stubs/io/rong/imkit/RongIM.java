// Stand-in for the chat SDK (written from the app's calls, not from the SDK): the chat kit's entry point.
// It starts conversations (rong://<package>/conversation/<type>?targetId=&title=, which the app's
// ConversationActivity filters), holds the app's providers and listeners, and sends the kit's
// messages through the app's send listener.
package io.rong.imkit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import io.rong.imkit.model.UIConversation;
import io.rong.imkit.widget.provider.IContainerItemProvider;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

public class RongIM {
    private static RongIM instance;
    private final RongIMClientWrapper client = new RongIMClientWrapper();
    /** Whether messages carry their sender's info; here names and portraits come from the app's provider. */
    private boolean messageAttachedUserInfo;

    /** Called once by the application before anything else of the chat. */
    public static void init(Context context) {
        RongIMClient.init(context);
        RongContext.init();
        instance = new RongIM();
    }

    public static RongIM getInstance() {
        return instance;
    }

    /** Disconnects: no more messages for this user until the next connect. */
    public void logout() {
        RongIMClient.getInstance().logout();
    }

    public static void connect(String token, RongIMClient.ConnectCallback callback) {
        RongIMClient.connect(token, callback);
    }

    public static void registerMessageType(Class<? extends MessageContent> type) {
        RongIMClient.registerMessageType(type);
    }

    public static void registerMessageTemplate(IContainerItemProvider.MessageProvider<?> provider) {
        RongContext.registerTemplate(provider);
    }

    public static void setUserInfoProvider(UserInfoProvider provider, boolean isCacheUserInfo) {
        // The isCacheUserInfo argument is ignored in this stub; in the SDK it chooses whether the
        // kit caches the info the provider returns.
        RongContext.userInfoProvider = provider;
    }

    public static void setGroupInfoProvider(GroupInfoProvider provider, boolean isCacheGroupInfo) {
        // The isCacheGroupInfo argument is ignored here, unlike the SDK, where it chooses whether
        // returned group info is cached.
        RongContext.groupInfoProvider = provider;
    }

    public static void setConversationBehaviorListener(ConversationBehaviorListener listener) {
        RongContext.conversationBehaviorListener = listener;
    }

    public static void setConversationListBehaviorListener(ConversationListBehaviorListener listener) {
        RongContext.conversationListBehaviorListener = listener;
    }

    public static void setLocationProvider(LocationProvider provider) {
        RongContext.locationProvider = provider;
    }

    public static void setOnReceiveMessageListener(RongIMClient.OnReceiveMessageListener listener) {
        RongIMClient.setOnReceiveMessageListener(listener);
    }

    public void setSendMessageListener(OnSendMessageListener listener) {
        RongContext.sendMessageListener = listener;
    }

    /**
     * The flag is only stored in this stub and nothing reads it, whereas the SDK then attaches the
     * current user's info to each message it sends.
     */
    public void setMessageAttachedUserInfo(boolean attached) {
        messageAttachedUserInfo = attached;
    }

    public RongIMClientWrapper getRongIMClient() {
        return client;
    }

    public void refreshUserInfoCache(UserInfo userInfo) {
        RongContext.getInstance().putUserInfo(userInfo);
    }

    public void startPrivateChat(Context context, String targetId, String title) {
        startConversation(context, ConversationType.PRIVATE, targetId, title);
    }

    public void startGroupChat(Context context, String targetId, String title) {
        startConversation(context, ConversationType.GROUP, targetId, title);
    }

    /** Opens the app's conversation screen through its rong:// intent filter. */
    public void startConversation(Context context, ConversationType type, String targetId, String title) {
        Uri uri = Uri.parse("rong://" + context.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(type.getName())
                .appendQueryParameter("targetId", targetId).appendQueryParameter("title", title).build();
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.setPackage(context.getPackageName());
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Sends as the kit does: the app's send listener sees the message first; a null from onSend
     * sends it as it is, a Message sends that one instead. onSent follows with the result.
     */
    public void sendMessage(Message message, final RongIMClient.ResultCallback<Message> callback) {
        final OnSendMessageListener listener = RongContext.sendMessageListener;
        if (listener != null) {
            Message replaced = listener.onSend(message);
            if (replaced != null) message = replaced;
        }
        final Message toSend = message;
        RongIMClient.getInstance().sendMessage(message.getConversationType(), message.getTargetId(), message.getContent(),
                null, null, null, new RongIMClient.ResultCallback<Message>() {
                    @Override
                    public void onSuccess(Message sent) {
                        if (listener != null) listener.onSent(sent, null);
                        if (callback != null) callback.onSuccess(sent);
                    }

                    @Override
                    public void onError(RongIMClient.ErrorCode errorCode) {
                        if (listener != null) listener.onSent(toSend, SentMessageErrorCode.valueOf(errorCode.name()));
                        if (callback != null) callback.onError(errorCode);
                    }
                });
    }

    public enum SentMessageErrorCode {
        UNKNOWN, NOT_CONNECTED, NETWORK_UNAVAILABLE, REJECTED_BY_BLACKLIST
    }

    public interface UserInfoProvider {
        UserInfo getUserInfo(String userId);
    }

    public interface GroupInfoProvider {
        Group getGroupInfo(String groupId);
    }

    public interface ConversationBehaviorListener {
        boolean onUserPortraitClick(Context context, ConversationType type, UserInfo user);

        boolean onUserPortraitLongClick(Context context, ConversationType type, UserInfo user);

        boolean onMessageClick(Context context, View view, Message message);

        boolean onMessageLongClick(Context context, View view, Message message);

        boolean onMessageLinkClick(Context context, String link);
    }

    public interface ConversationListBehaviorListener {
        boolean onConversationLongClick(Context context, View view, UIConversation conversation);

        boolean onConversationClick(Context context, View view, UIConversation conversation);
    }

    public interface LocationProvider {
        void onStartLocation(Context context, LocationCallback callback);

        interface LocationCallback {
            void onSuccess(LocationMessage message);

            void onFailure(String reason);
        }
    }

    public interface OnSendMessageListener {
        Message onSend(Message message);

        boolean onSent(Message message, SentMessageErrorCode errorCode);
    }
}

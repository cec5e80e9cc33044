// Stand-in for the chat SDK (written from the app's calls, not from the SDK): the kit's view of the client.
package io.rong.imkit;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationType;

public class RongIMClientWrapper {

    public static void setConnectionStatusListener(RongIMClient.ConnectionStatusListener listener) {
        RongIMClient.setConnectionStatusListener(listener);
    }

    public void deleteMessages(int[] messageIds, RongIMClient.ResultCallback<Boolean> callback) {
        RongIMClient.getInstance().deleteMessages(messageIds, callback);
    }

    public boolean clearMessagesUnreadStatus(ConversationType type, String targetId) {
        return RongIMClient.getInstance().clearMessagesUnreadStatus(type, targetId);
    }

    public void getUnreadCount(ConversationType type, String targetId, RongIMClient.ResultCallback<Integer> callback) {
        RongIMClient.getInstance().getUnreadCount(type, targetId, callback);
    }

    public void getConversationNotificationStatus(ConversationType type, String targetId,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().getConversationNotificationStatus(type, targetId, callback);
    }

    public void setConversationNotificationStatus(ConversationType type, String targetId, Conversation.ConversationNotificationStatus status,
                                                  RongIMClient.ResultCallback<Conversation.ConversationNotificationStatus> callback) {
        RongIMClient.getInstance().setConversationNotificationStatus(type, targetId, status, callback);
    }
}

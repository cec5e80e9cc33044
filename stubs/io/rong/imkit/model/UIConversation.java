// Stand-in for the chat SDK (written from the app's calls, not from the SDK): a row of the conversation list.
package io.rong.imkit.model;

import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Message;

public class UIConversation {
    private final Message latest;
    private final int unreadCount;

    public UIConversation(Message latest, int unreadCount) {
        this.latest = latest;
        this.unreadCount = unreadCount;
    }

    public ConversationType getConversationType() {
        return latest.getConversationType();
    }

    public String getConversationTargetId() {
        return latest.getTargetId();
    }

    public Message getLatestMessage() {
        return latest;
    }

    public int getUnreadMessageCount() {
        return unreadCount;
    }
}

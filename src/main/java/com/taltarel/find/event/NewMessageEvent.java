/*
 * Event value holding the conversation type and target id of a message that arrived. Both are set
 * once in the constructor, and subscribers read the type through getType.
 */
package com.taltarel.find.event;

import io.rong.imlib.model.Conversation.ConversationType;

/**
 * A new chat message of the current group arrived (posted by RongCloudEvent).
 */
public class NewMessageEvent {
    private ConversationType type;
    private String targetId;

    public NewMessageEvent(ConversationType type, String targetId) {
        this.type = type;
        this.targetId = targetId;
    }

    public ConversationType getType() {
        return type;
    }
}

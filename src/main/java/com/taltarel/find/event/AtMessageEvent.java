/*
 * Event value carrying only the display name of the sender who did the mentioning. It is set once
 * in the constructor.
 */
package com.taltarel.find.event;

/**
 * Someone @-mentioned the current user in a group (posted by RongCloudEvent).
 */
public class AtMessageEvent {
    private String senderName;

    public AtMessageEvent(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderName() {
        return senderName;
    }
}

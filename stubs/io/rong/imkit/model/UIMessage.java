// Stand-in for the chat SDK (written from the app's calls, not from the SDK): a message as its item shows it.
package io.rong.imkit.model;

import io.rong.imlib.model.Message;

public class UIMessage {
    private final Message message;

    public UIMessage(Message message) {
        this.message = message;
    }

    public Message getMessage() {
        return message;
    }
}

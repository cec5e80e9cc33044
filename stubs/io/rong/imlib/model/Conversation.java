// Stand-in for the chat SDK (written from the app's calls, not from the SDK): conversation kinds.
package io.rong.imlib.model;

import java.util.Locale;

public class Conversation {

    public enum ConversationType {
        /**
         * The SDK also has DISCUSSION and CHATROOM kinds.
         */
        PRIVATE, GROUP, SYSTEM;

        /** The name used in rong:// conversation uris. */
        public String getName() {
            return name().toLowerCase(Locale.US);
        }
    }

    public enum ConversationNotificationStatus {
        DO_NOT_DISTURB, NOTIFY
    }
}

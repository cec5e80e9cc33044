/*
 * Checks that a private exchange makes two users contacts only after a first message and a reply,
 * whichever side wrote first. isContact reads the local contacts by id and counts the rows. After
 * the first message alone the contact must still be missing.
 */
package com.taltarel.find.chat;

import android.database.Cursor;

import com.taltarel.find.Host;
import com.taltarel.find.activity.ConversationActivity;
import com.taltarel.find.activity.MainActivity;
import com.taltarel.find.database.BaseProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import static org.junit.Assert.assertFalse;

/**
 * J27: a first private message and its reply make the two friends, whoever wrote first; one
 * message alone does not.
 */
@RunWith(RobolectricTestRunner.class)
public class FriendsByChattingTest {

    @Test
    public void firstMessageAndReplyMakeFriends() throws Exception {
        Host.server();
        Peer b = Peer.make();
        Peer c = Peer.make();
        String me = Host.loginAs(Host.mobile()).getId();
        MainActivity main = Peer.main();

        // I write first; B's reply makes B my friend.
        RongIM.getInstance().startPrivateChat(main, b.id, b.name);
        ConversationActivity chat = Peer.opened(main);
        Peer.say(chat, "交个朋友");
        // Takes B's copy of my message, and the idle run lets any work after sending finish before
        // the negative check.
        b.next();
        Host.idle();
        assertFalse(isContact(b.id));
        b.send("private", me, "RC:Text", "{\"content\":\"好的\"}");
        Host.waitFor(() -> isContact(b.id));

        // C writes first; my reply makes C my friend.
        c.send("private", me, "RC:Text", "{\"content\":\"你好\"}");
        // Waits until C's message is stored, so the check below sees it received but not answered.
        Host.waitFor(() -> RongIMClient.getInstance().getHistoryMessages(Conversation.ConversationType.PRIVATE, c.id).size() == 1);
        assertFalse(isContact(c.id));
        RongIM.getInstance().startPrivateChat(main, c.id, c.name);
        Peer.say(Peer.opened(main), "你好呀");
        Host.waitFor(() -> isContact(c.id));
    }

    private static boolean isContact(String id) {
        Cursor cursor = org.robolectric.RuntimeEnvironment.getApplication().getContentResolver()
                .query(BaseProvider.CONTACTS_URI, null, "id = ?", new String[]{id}, null);
        // Exactly one row counts, so a duplicate row for the same id would also fail.
        boolean found = cursor.getCount() == 1;
        cursor.close();
        return found;
    }
}

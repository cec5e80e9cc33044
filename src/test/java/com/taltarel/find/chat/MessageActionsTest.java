/*
 * Opens a group chat holding one received text and runs the four long-press menu actions on it in
 * turn. Collect is checked through the server's collect list, copy through the clipboard, forward
 * by building the started ResendActivity and picking the current group, and delete by the row
 * count dropping back.
 */
package com.taltarel.find.chat;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.taltarel.find.Host;
import com.taltarel.find.R;
import com.taltarel.find.activity.ConversationActivity;
import com.taltarel.find.activity.MainActivity;
import com.taltarel.find.activity.ResendActivity;
import com.taltarel.find.entity.WKGroup;
import com.taltarel.find.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J25: a long press on a group message collects, forwards, copies and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class MessageActionsTest {

    @Test
    public void longPressCollectsForwardsCopiesDeletes() throws Exception {
        Host.server();
        Peer b = Peer.make();
        Host.loginAs(Host.mobile());
        WKGroup g = Peer.group(b);
        String gid = String.valueOf(g.getId());
        MainActivity main = Peer.main();
        RongIM.getInstance().startGroupChat(main, gid, g.getName());
        ConversationActivity chat = Peer.opened(main);
        b.send("group", gid, "RC:Text", "{\"content\":\"一句话\"}");
        Host.waitFor(() -> Peer.shown(chat).size() == 1);

        Peer.menu(chat, 0, "一句话", "收藏");
        // Collecting reaches the server asynchronously, so the list is polled until it mentions
        // the text; the call uses the logged-in user's id and authorization as stored in Prefs.
        Host.waitFor(() -> Peer.data(Host.call("/App/Collect/GetCollectList", Prefs.get("UserID"), Prefs.get("UserAuthorization")))
                .toString().contains("一句话"));

        Peer.menu(chat, 0, "一句话", "复制");
        ClipboardManager clip = (ClipboardManager) chat.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("一句话", clip.getPrimaryClip().getItemAt(0).getText().toString());

        Peer.menu(chat, 0, "一句话", "转发");
        Intent forward = shadowOf(chat).getNextStartedActivity();
        // Robolectric only records the forward intent, so the resend screen is built from it by
        // hand.
        ResendActivity resend = Robolectric.buildActivity(ResendActivity.class, forward).setup().get();
        resend.findViewById(R.id.ll_mCurrentGroup).performClick();
        // b is a member of the current group, so the forwarded copy reaches b's poll.
        assertTrue(b.next().get("content").getAsString().contains("一句话"));

        // The forwarded copy also lands in this conversation, making two rows; deleting row 0,
        // which still holds the original text, must bring the count back to one.
        Host.waitFor(() -> Peer.shown(chat).size() == 2);
        Peer.menu(chat, 0, "一句话", "删除");
        Host.waitFor(() -> Peer.shown(chat).size() == 1);
    }
}

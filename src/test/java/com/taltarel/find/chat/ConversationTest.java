/*
 * Runs chat screens against peers made by Peer that can send messages and read the ones they
 * receive. One test sends text to a peer and receives its reply. One sets group ads, then checks
 * the mute switch across two screens of the same group and leaving the group. The last checks that
 * pausing one group chat leaves another group's unread count alone, and that a group screen keeps
 * its group after a private chat is opened on top of it.
 */
package com.taltarel.find.chat;

import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltarel.find.Host;
import com.taltarel.find.R;
import com.taltarel.find.activity.ConversationActivity;
import com.taltarel.find.activity.MainActivity;
import com.taltarel.find.activity.PersonalActivity;
import com.taltarel.find.database.CacheService;
import com.taltarel.find.entity.WKGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation.ConversationType;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * J23: a private chat sends and shows text both ways, its profile button opens the other user; a
 * group chat shows its ad links, keeps its mute switch, and leaves the group from its menu; each
 * chat screen keeps its own conversation (menu after a private chat, unread count on leaving).
 */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

    @Test
    public void privateChatSendsAndShowsText() throws Exception {
        Host.server();
        // The peer is made before the login, so the logged-in user is the account created by the
        // later loginAs.
        Peer b = Peer.make();
        Host.loginAs(Host.mobile());
        MainActivity main = Peer.main();
        RongIM.getInstance().startPrivateChat(main, b.id, b.name);
        ConversationActivity chat = Peer.opened(main);

        Peer.say(chat, "你好");
        // Takes the next message the peer received, with its type, content, sender and name
        // fields.
        JsonObject sent = b.next();
        assertEquals("private", sent.get("type").getAsString());
        assertTrue(sent.get("content").getAsString().contains("你好"));

        // Replies to the sender using the from and name fields of the message just received.
        b.send("private", sent.get("from").getAsString(), sent.get("name").getAsString(), "{\"content\":\"回复\"}");
        // Both messages must be shown, in the order sent: own text first, reply second.
        Host.waitFor(() -> Peer.shown(chat).size() == 2);
        assertTrue(Peer.shown(chat).get(0).contains("你好"));
        assertTrue(Peer.shown(chat).get(1).contains("回复"));

        chat.findViewById(R.id.btn_other_actionbar).performClick();
        Intent profile = shadowOf(chat).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(b.id, profile.getStringExtra("extra_id"));
    }

    @Test
    public void groupChatAdsMuteAndLeave() throws Exception {
        Host.server();
        Host.loginAs(Host.mobile());
        WKGroup g = Peer.group();
        String gid = String.valueOf(g.getId());
        Host.call("/debug/groupad", null, null, "id", gid, "lefttext", "优惠", "lefturl", "http://127.0.0.1/l",
                "righttext", "活动", "righturl", "http://127.0.0.1/r");
        // The ads were set before the chat opens, and the wait below allows them to load
        // afterwards.
        MainActivity main = Peer.main();
        RongIM.getInstance().startGroupChat(main, gid, g.getName());
        ConversationActivity chat = Peer.opened(main);
        TextView left = chat.findViewById(R.id.tv_mAdLeft);
        Host.waitFor(() -> "优惠".contentEquals(left.getText()));
        left.performClick();
        assertEquals("http://127.0.0.1/l", shadowOf(chat).getNextStartedActivity().getStringExtra("extra_url"));

        chat.findViewById(R.id.btn_mShield).performClick();
        assertEquals("关闭群消息提示", ShadowToast.getTextOfLatestToast());
        // A second screen for the same group must see the muted state from the first tap, so its
        // tap turns notices back on.
        RongIM.getInstance().startGroupChat(main, gid, g.getName());
        ConversationActivity again = Peer.opened(main);
        Host.idle();
        again.findViewById(R.id.btn_mShield).performClick();
        assertEquals("开启群消息提示", ShadowToast.getTextOfLatestToast());

        again.findViewById(R.id.option).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Peer.find(menu.getContentView(), TextView.class, "离开现场").performClick();
        // Leaving finishes the screen and clears the current group kept by CacheService.
        Host.waitFor(again::isFinishing);
        assertNull(CacheService.getCurrentGroup());
    }

    @Test
    public void eachChatScreenKeepsItsOwnConversation() throws Exception {
        Host.server();
        Peer b = Peer.make();
        Host.loginAs(Host.mobile());
        // Two groups owned by the peer are made. The first id is saved in other, so the two ids
        // below differ.
        String other = String.valueOf(Peer.group(b).getId());
        WKGroup g = Peer.group(b);
        String gid = String.valueOf(g.getId());
        MainActivity main = Peer.main();
        b.send("group", gid, "RC:Text", "{\"content\":\"一\"}");
        b.send("group", other, "RC:Text", "{\"content\":\"二\"}");
        RongIMClient im = RongIMClient.getInstance();
        // Each group gets one unread message before any chat screen opens.
        Host.waitFor(() -> im.unreadCount(ConversationType.GROUP, gid) == 1 && im.unreadCount(ConversationType.GROUP, other) == 1);
        RongIM.getInstance().startGroupChat(main, other, "历史现场");
        // The group chat for other is built from the started intent and paused. The unread count
        // of gid must stay at 1, so pausing touches only its own conversation.
        Robolectric.buildActivity(ConversationActivity.class, shadowOf(main).getNextStartedActivity()).setup().pause();
        assertEquals(1, im.unreadCount(ConversationType.GROUP, gid));

        RongIM.getInstance().startGroupChat(main, gid, g.getName());
        ConversationActivity chat = Peer.opened(main);
        RongIM.getInstance().startPrivateChat(chat, b.id, b.name);
        // A private chat is opened from the group screen. The group screen's menu below must still
        // refer to the group.
        Peer.opened(chat);
        chat.findViewById(R.id.option).performClick();
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        Peer.find(menu.getContentView(), TextView.class, "现场信息").performClick();
        // group_id is read with a default of 0, so a missing extra fails the check unless the
        // group id is itself 0.
        assertEquals(g.getId(), shadowOf(chat).getNextStartedActivity().getIntExtra("group_id", 0));
        // The same popup content is reused for a second item after the first tap.
        Peer.find(menu.getContentView(), TextView.class, "离开现场").performClick();
        Host.waitFor(chat::isFinishing);
    }
}

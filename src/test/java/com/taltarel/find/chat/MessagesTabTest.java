/*
 * Checks the main screen's second tab, the conversation list. One private message from a peer must
 * give one row showing the peer's name and the text, and tapping that row opens the conversation.
 * A second test clears the current group before a group message arrives; the row must still show
 * while the group info lookup gives null.
 */
package com.taltarel.find.chat;

import android.widget.ListView;

import com.taltarel.find.Host;
import com.taltarel.find.R;
import com.taltarel.find.RongCloudEvent;
import com.taltarel.find.activity.ConversationActivity;
import com.taltarel.find.activity.MainActivity;
import com.taltarel.find.database.CacheService;
import com.taltarel.find.view.tabnav.TabNavigateLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * J24: the messages tab lists the conversations, named by the user info provider; a tap opens one;
 * with no current group, a group's message and its row cause no exception.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagesTabTest {

    @Test
    public void listsConversationsAndOpensOne() throws Exception {
        Host.server();
        Peer b = Peer.make();
        String me = Host.loginAs(Host.mobile()).getId();
        MainActivity main = Peer.main();
        b.send("private", me, "RC:Text", "{\"content\":\"在吗\"}");

        ((TabNavigateLayout) main.findViewById(R.id.tnl_main_nav)).getChildAt(1).performClick();
        // Lets the tab's fragment transaction run before its list is looked up.
        Host.idle();
        ListView list = Peer.find(main.findViewById(R.id.rl_main_container), ListView.class, null);
        Host.waitFor(() -> list.getAdapter().getCount() == 1
                && Peer.rowText(list, 0).contains(b.name) && Peer.rowText(list, 0).contains("在吗"));

        // A freshly built row view is passed, since the list may not have laid out its own
        // children.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ConversationActivity chat = Peer.opened(main);
        // The conversation is opened through a URI whose targetId query parameter is the peer's
        // id.
        assertEquals(b.id, chat.getIntent().getData().getQueryParameter("targetId"));
        assertTrue(Peer.shown(chat).get(0).contains("在吗"));
    }

    @Test
    public void groupMessageWithNoCurrentGroup() throws Exception {
        Host.server();
        Peer b = Peer.make();
        Host.loginAs(Host.mobile());
        String gid = String.valueOf(Peer.group(b).getId());
        MainActivity main = Peer.main();
        CacheService.cacheCurrentGroup(null); // as 离开现场 leaves it; the group stays in the history
        b.send("group", gid, "RC:Text", "{\"content\":\"还在吗\"}");

        ((TabNavigateLayout) main.findViewById(R.id.tnl_main_nav)).getChildAt(1).performClick();
        Host.idle();
        ListView list = Peer.find(main.findViewById(R.id.rl_main_container), ListView.class, null);
        Host.waitFor(() -> list.getAdapter().getCount() == 1 && Peer.rowText(list, 0).contains("还在吗"));
        // With no current group cached, the info provider returns null for that group, and the
        // list still rendered its row without throwing.
        assertNull(RongCloudEvent.getInstance().getGroupInfo(gid));
    }
}

package com.taltarel.find.chat;

import android.content.Intent;

import com.google.gson.JsonObject;
import com.taltarel.find.Host;
import com.taltarel.find.R;
import com.taltarel.find.activity.ConversationActivity;
import com.taltarel.find.activity.MainActivity;
import com.taltarel.find.activity.PersonalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J23: a private chat sends and shows text both ways; its profile button opens the other user. */
@RunWith(RobolectricTestRunner.class)
public class ConversationTest {

    @Test
    public void privateChatSendsAndShowsText() throws Exception {
        Host.server();
        Peer b = Peer.make("13700000002");
        Host.loginAs("13700000001");
        MainActivity main = Peer.main();
        RongIM.getInstance().startPrivateChat(main, b.id, b.name);
        ConversationActivity chat = Peer.opened(main);

        Peer.say(chat, "你好");
        JsonObject sent = b.next();
        assertEquals("private", sent.get("type").getAsString());
        assertTrue(sent.get("content").getAsString().contains("你好"));

        b.send("private", sent.get("from").getAsString(), sent.get("name").getAsString(), "{\"content\":\"回复\"}");
        Host.waitFor(() -> Peer.shown(chat).size() == 2);
        assertTrue(Peer.shown(chat).get(0).contains("你好"));
        assertTrue(Peer.shown(chat).get(1).contains("回复"));

        chat.findViewById(R.id.btn_other_actionbar).performClick();
        Intent profile = shadowOf(chat).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(b.id, profile.getStringExtra("extra_id"));
    }
}

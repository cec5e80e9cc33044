/*
 * Drives a group chat between the logged-in user and one peer. After the peer's message shows, a
 * long press on its portrait and a send with the input left as is must reach the peer as a
 * WK:GroupAtMsg naming the peer. A WK:GroupAtMsg from the peer aimed at my id must fill the
 * conversation's at-hint view.
 */
package com.taltarel.find.chat;

import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.taltarel.find.FindApp;
import com.taltarel.find.Host;
import com.taltarel.find.R;
import com.taltarel.find.activity.ConversationActivity;
import com.taltarel.find.activity.MainActivity;
import com.taltarel.find.entity.WKGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * J25's @: a long press on a portrait puts "@name " in the input and the send listener turns the
 * text into an @ message for that user; an @ message for me shows the conversation's hint.
 */
@RunWith(RobolectricTestRunner.class)
public class MentionTest {

    @Test
    public void portraitLongPressMentionsAndMentionShowsHint() throws Exception {
        Host.server();
        Peer b = Peer.make();
        String me = Host.loginAs(Host.mobile()).getId();
        WKGroup g = Peer.group(b);
        String gid = String.valueOf(g.getId());
        MainActivity main = Peer.main();
        RongIM.getInstance().startGroupChat(main, gid, g.getName());
        ConversationActivity chat = Peer.opened(main);
        b.send("group", gid, "RC:Text", "{\"content\":\"大家好\"}");
        Host.waitFor(() -> Peer.shown(chat).size() == 1);

        // Row 0 is the peer's message; the first SimpleDraweeView found depth-first in it is the
        // sender's portrait.
        Peer.find(Peer.row(chat, 0), SimpleDraweeView.class, null).performLongClick();
        // Null keeps the input exactly as the long press filled it, so what is sent is the
        // inserted mention text.
        Peer.say(chat, null);
        JsonObject at = b.next();
        assertEquals("WK:GroupAtMsg", at.get("name").getAsString());
        // The message's content field is itself a JSON string, so it is wrapped as a data member
        // to reuse Peer.data's parser.
        JsonObject body = Peer.data("{\"data\":" + at.get("content").getAsString() + "}").getAsJsonObject();
        assertEquals(b.id, body.get("userId").getAsString());
        assertEquals(FindApp.currentUser.getName(), body.get("userName").getAsString());
        assertTrue(body.get("content").getAsString().startsWith("@"));

        // userId is my own id here, so this mention targets the logged-in user and should raise
        // the hint.
        b.send("group", gid, "WK:GroupAtMsg", "{\"content\":\"@你 看这里\",\"userName\":\"小明\",\"userId\":\"" + me + "\"}");
        TextView hint = chat.findViewById(R.id.tv_mHintAtMessage);
        Host.waitFor(() -> "小明@了你".contentEquals(hint.getText()));
    }
}

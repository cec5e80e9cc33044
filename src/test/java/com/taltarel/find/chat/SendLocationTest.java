/*
 * Opens a private chat, fixes the device's location through the Places shadow and taps the chat's
 * location button. It checks that the map screen is started, shows the address and, on send,
 * delivers an RC:Location message that the peer receives with that place, its coordinates and a
 * static map image URL.
 */
package com.taltarel.find.chat;

import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.taltarel.find.Host;
import com.taltarel.find.Places;
import com.taltarel.find.R;
import com.taltarel.find.activity.ConversationActivity;
import com.taltarel.find.activity.MainActivity;
import com.taltarel.find.activity.MapActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J26: the chat's location button opens the map at the device's fix; send delivers that place. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Places.class)
public class SendLocationTest {

    @Test
    public void locationPluginSendsThePlace() throws Exception {
        Host.server();
        Peer b = Peer.make();
        Host.loginAs(Host.mobile());
        MainActivity main = Peer.main();
        RongIM.getInstance().startPrivateChat(main, b.id, b.name);
        ConversationActivity chat = Peer.opened(main);
        // The fix is set before the map screen is built so it is there when the map starts.
        Places.at(30.25, 120.16, "浙江省", "杭州市", "西湖区北山街1号");

        Peer.find(Peer.fragmentView(chat), Button.class, "位置").performClick();
        Intent pick = shadowOf(chat).getNextStartedActivity();
        // The started intent is only recorded, so the map activity is built from it here.
        assertEquals(MapActivity.class.getName(), pick.getComponent().getClassName());
        MapActivity map = Robolectric.buildActivity(MapActivity.class, pick).setup().get();
        TextView send = map.findViewById(R.id.btn_ok_actionbar);
        // The wait covers both the action bar button reading as the send button and the address
        // arriving, before the button is clicked.
        Host.waitFor(() -> "发送".contentEquals(send.getText())
                && "西湖区北山街1号".contentEquals(((TextView) map.findViewById(R.id.tv_mLocation)).getText()));
        send.performClick();

        JsonObject sent = b.next();
        assertEquals("RC:Location", sent.get("name").getAsString());
        // The content field is a JSON string, wrapped so Peer.data can parse it.
        JsonObject place = Peer.data("{\"data\":" + sent.get("content").getAsString() + "}").getAsJsonObject();
        assertEquals("西湖区北山街1号", place.get("poi").getAsString());
        // Coordinates come back through JSON as doubles, so they are compared with a 0.0001
        // tolerance.
        assertEquals(30.25, place.get("latitude").getAsDouble(), 0.0001);
        assertEquals(120.16, place.get("longitude").getAsDouble(), 0.0001);
        assertTrue(place.get("image").getAsString().startsWith("http://api.map.baidu.com/staticimage"));
    }
}

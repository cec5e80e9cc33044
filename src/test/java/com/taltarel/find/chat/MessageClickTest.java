/*
 * Receives an image, a location and a text with a link in a private chat, then taps each row and
 * checks which screen the tap starts and with what extras. Places is installed as a shadow so the
 * map screen can show a fixed address. The last tap, on a sender's portrait, checks the profile
 * intent.
 */
package com.taltarel.find.chat;

import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltarel.find.Host;
import com.taltarel.find.Places;
import com.taltarel.find.R;
import com.taltarel.find.activity.ConversationActivity;
import com.taltarel.find.activity.ImagePreviewActivity;
import com.taltarel.find.activity.LoadUrlActivity;
import com.taltarel.find.activity.MainActivity;
import com.taltarel.find.activity.MapActivity;
import com.taltarel.find.activity.PersonalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import io.rong.imkit.RongIM;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J25's taps: an image opens the preview, a location the map at that place, a link the web page, a portrait the profile. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Places.class)
public class MessageClickTest {

    @Test
    public void tapsOpenTheirViewers() throws Exception {
        Host.server();
        Peer b = Peer.make();
        String me = Host.loginAs(Host.mobile()).getId();
        MainActivity main = Peer.main();
        RongIM.getInstance().startPrivateChat(main, b.id, b.name);
        ConversationActivity chat = Peer.opened(main);
        b.send("private", me, "RC:Image", "{\"thumb\":\"http://127.0.0.1/t.png\",\"imageUri\":\"http://127.0.0.1/i.png\"}");
        b.send("private", me, "RC:Location", "{\"latitude\":30.25,\"longitude\":120.16,\"poi\":\"西湖\"}");
        b.send("private", me, "RC:Text", "{\"content\":\"看 http://127.0.0.1/page\"}");
        Host.waitFor(() -> Peer.shown(chat).size() == 3);

        // a row: the sender's portrait, then his name over the message
        ((ViewGroup) ((ViewGroup) Peer.row(chat, 0)).getChildAt(1)).getChildAt(1).performClick();
        // The preview gets the full imageUri, not the thumb, as its photo extra.
        Intent image = Host.next(chat, ImagePreviewActivity.class);
        assertEquals(Uri.parse("http://127.0.0.1/i.png"), image.getParcelableExtra("photo"));
        // Building the preview only checks that it starts with that intent without throwing.
        Robolectric.buildActivity(ImagePreviewActivity.class, image).setup();

        Peer.find(Peer.row(chat, 1), TextView.class, "[位置] 西湖").performClick();
        // The address is registered before the map screen is built; the wait below expects the map
        // to show it for the message's coordinates.
        Places.at(30.25, 120.16, "浙江省", "杭州市", "西湖区北山街1号");
        MapActivity map = Host.open(chat, MapActivity.class);
        Host.waitFor(() -> "西湖区北山街1号".contentEquals(((TextView) map.findViewById(R.id.tv_mLocation)).getText()));

        // Tapping the text starts the web screen with just the URL, without the words around it.
        Peer.find(Peer.row(chat, 2), TextView.class, "看 http://127.0.0.1/page").performClick();
        assertEquals("http://127.0.0.1/page", Host.next(chat, LoadUrlActivity.class).getStringExtra("extra_url"));

        // Row 2's portrait is the sender's; the profile intent must carry his id and allow
        // changing the nickname.
        Peer.find(Peer.row(chat, 2), SimpleDraweeView.class, null).performClick();
        Intent profile = Host.next(chat, PersonalActivity.class);
        assertEquals(b.id, profile.getStringExtra("extra_id"));
        assertTrue(profile.getBooleanExtra("can_change_nick", false));
    }
}

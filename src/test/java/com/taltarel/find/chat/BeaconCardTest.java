/*
 * Creates a beacon card on the server, then reports that beacon for the logged-in user so that a
 * system message arrives. The test opens that conversation from the second tab's list and checks
 * the card's texts and the two pages it opens. A second card with only a title, button text and
 * details address must show in the same chat, and its button must open the details page.
 * assertPage takes the next started activity each time, so every click has to be checked before
 * the next one.
 */
package com.taltarel.find.chat;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taltarel.find.Host;
import com.taltarel.find.R;
import com.taltarel.find.activity.ConversationActivity;
import com.taltarel.find.activity.LoadUrlActivity;
import com.taltarel.find.activity.MainActivity;
import com.taltarel.find.utils.Prefs;
import com.taltarel.find.view.tabnav.TabNavigateLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J28: a beacon's card (a WK:BeaconNtf system message) shows as its card; image and button open their pages. */
@RunWith(RobolectricTestRunner.class)
public class BeaconCardTest {

    @Test
    public void beaconCardShowsAndOpensItsPages() throws Exception {
        Host.server();
        Host.loginAs(Host.mobile());
        // The content JSON sets every card field: title, subtitle, image, two prices, type,
        // details and coupon addresses, and button text.
        Host.call("/debug/beacon", null, null, "uuid", "fda50693-a4e2-4fb1-afcf-c6eb07647825", "major", "1", "minor", "2",
                "content", "{\"title\":\"咖啡半价\",\"subtitle\":\"今天\",\"image\":\"http://127.0.0.1/c.png\",\"firmprice\":\"10\","
                        + "\"price\":\"20\",\"type\":\"1\",\"detailsurl\":\"http://127.0.0.1/d\",\"couponurl\":\"http://127.0.0.1/q\",\"btntext\":\"领券\"}");
        MainActivity main = Peer.main();
        // The dir value is the same uuid, major and minor joined by commas, and it has to match
        // the beacon created above.
        Host.call("/App/Common/getbeacon", Prefs.get("UserID"), Prefs.get("UserAuthorization"),
                "dir", "fda50693-a4e2-4fb1-afcf-c6eb07647825,1,2");

        ((TabNavigateLayout) main.findViewById(R.id.tnl_main_nav)).getChildAt(1).performClick();
        // Lets pending work run after the tab switch, so the list can be found in the container.
        Host.idle();
        ListView list = Peer.find(main.findViewById(R.id.rl_main_container), ListView.class, null);
        // The wait needs exactly one conversation and a row text that carries the card title.
        Host.waitFor(() -> list.getAdapter().getCount() == 1 && Peer.rowText(list, 0).contains("咖啡半价"));
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        ConversationActivity chat = Peer.opened(main);

        View card = Peer.row(chat, 0);
        assertEquals("今天", ((TextView) card.findViewById(R.id.tv_mSubTitle)).getText().toString());
        assertEquals("领券", ((TextView) card.findViewById(R.id.tv_mGetCoupon)).getText().toString());
        // The image opens the details address and the button opens the coupon address.
        card.findViewById(R.id.iv_mImage).performClick();
        assertPage(chat, "http://127.0.0.1/d");
        card.findViewById(R.id.tv_mGetCoupon).performClick();
        assertPage(chat, "http://127.0.0.1/q");

        // a card with no image and no type shows, and its button opens the details
        Host.call("/debug/beacon", null, null, "uuid", "fda50693-a4e2-4fb1-afcf-c6eb07647825", "major", "1", "minor", "3",
                "content", "{\"title\":\"新品\",\"btntext\":\"看看\",\"detailsurl\":\"http://127.0.0.1/n\"}");
        // Minor 3 names the second beacon. It arrives in the chat that is already open, which then
        // holds two shown items.
        Host.call("/App/Common/getbeacon", Prefs.get("UserID"), Prefs.get("UserAuthorization"),
                "dir", "fda50693-a4e2-4fb1-afcf-c6eb07647825,1,3");
        Host.waitFor(() -> Peer.shown(chat).size() == 2);
        // This card has no coupon address, and the test expects its button to open the details
        // address instead.
        Peer.row(chat, 1).findViewById(R.id.tv_mGetCoupon).performClick();
        assertPage(chat, "http://127.0.0.1/n");
    }

    private static void assertPage(ConversationActivity chat, String url) {
        // Takes and removes the next started intent, so each call checks exactly one click.
        Intent page = shadowOf(chat).getNextStartedActivity();
        assertEquals(LoadUrlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(url, page.getStringExtra("extra_url"));
    }
}

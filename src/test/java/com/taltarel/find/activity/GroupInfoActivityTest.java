/*
 * Checks the group info screen against the server. One account creates a group, a second account
 * signs in and joins it, and a debug endpoint gives the group left and right ad entries. The
 * screen then loads the group's name, place and two members. The test follows a member row to the
 * profile screen and the action-bar menu's right-hand ad to the web page screen.
 */
package com.taltarel.find.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltarel.find.FindApp;
import com.taltarel.find.Host;
import com.taltarel.find.R;
import com.taltarel.find.retrofit.response.WKLoginResponse;
import com.taltarel.find.retrofit.response.WKUserInfo;
import com.taltarel.find.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** J16: group info shows the group and its members; a member opens their profile, the ad menu its page. */
@RunWith(RobolectricTestRunner.class)
public class GroupInfoActivityTest {

    @Test
    public void theGroupItsMembersAndItsAdLinks() throws Exception {
        Host.server();
        // The owner's credentials are passed to Host.group directly, so the group is created under
        // this account, not the one signed in later.
        WKLoginResponse.Info owner = Host.register(Host.mobile(), "secret1");
        String id = "" + Host.group(new String[]{owner.getUserID(), owner.getUserAuthorization()}, "外滩观景台", 31.24, 121.49).getId();
        // The signed-in user joins after the owner, so it is expected as the second member row.
        WKUserInfo me = Host.loginAs(Host.mobile());
        Host.call("/App/Group/JoinGroup", Prefs.get("UserID"), Prefs.get("UserAuthorization"), "id", id);
        // This call sends no user credentials, only the group ID and the two ads' texts and
        // addresses.
        Host.call("/debug/groupad", null, null, "id", id, "lefttext", "优惠券", "lefturl", "http://ad.example/coupon",
                "righttext", "活动", "righturl", "http://ad.example/event");

        // The group ID goes in as an Integer extra, parsed back from the string ID.
        final GroupInfoActivity info = Robolectric.buildActivity(GroupInfoActivity.class,
                new Intent(FindApp.app, GroupInfoActivity.class).putExtra("group_id", Integer.valueOf(id))).setup().get();
        final ListView members = (ListView) info.findViewById(R.id.list_view);
        // Both the member adapter and the header text arrive asynchronously, so the wait covers
        // both.
        Host.waitFor(() -> members.getAdapter() != null && ((TextView) info.findViewById(R.id.group_name)).length() > 0);
        assertEquals("外滩观景台", ((TextView) info.findViewById(R.id.group_name)).getText().toString());
        // The location shows the province and the city joined by a hyphen.
        assertEquals("浙江省-杭州市", ((TextView) info.findViewById(R.id.location)).getText().toString());
        assertEquals(2, members.getAdapter().getCount());

        // Builds the row straight from the adapter, so it can be read even when the list has not
        // laid out its children.
        View row = members.getAdapter().getView(1, null, members);
        assertEquals(me.getName(), ((TextView) row.findViewById(R.id.tv_mUserName)).getText().toString());
        members.performItemClick(row, 1, 1);
        Intent profile = shadowOf(info).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), profile.getComponent().getClassName());
        // The profile is opened by the member's ID, passed in extra_id.
        assertEquals(me.getId(), profile.getStringExtra("extra_id"));

        info.findViewById(R.id.btn_ok_actionbar).performClick();
        Host.waitFor(() -> shadowOf(FindApp.app).getLatestPopupWindow() != null && shadowOf(FindApp.app).getLatestPopupWindow().isShowing());
        PopupWindow menu = shadowOf(FindApp.app).getLatestPopupWindow();
        ((ViewGroup) menu.getContentView().findViewById(R.id.container_menu)).getChildAt(2).performClick();
        Intent page = shadowOf(info).getNextStartedActivity();
        assertEquals(LoadUrlActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("http://ad.example/event", page.getStringExtra("extra_url"));
        assertEquals("活动", page.getStringExtra("extra_header"));
    }
}

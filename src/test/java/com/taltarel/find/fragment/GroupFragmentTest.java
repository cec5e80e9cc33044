/*
 * Starts a test server, logs in one user and registers a second one who creates the groups, then
 * drives the main screen's group tab under Robolectric. Each test places the device with Places,
 * opens the tab and waits for its child fragment, LocalGroups or EmptyGroup, running the started
 * services in between. Joins go through a list row's image and the confirm popup. Between steps
 * the state lives in CacheService's current group and the GROUPS_URI table, and main is kept so
 * tests can pause, resume or destroy the screen.
 */
package com.taltarel.find.fragment;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.taltarel.find.FindApp;
import com.taltarel.find.Host;
import com.taltarel.find.Places;
import com.taltarel.find.R;
import com.taltarel.find.activity.CreateGroupActivity;
import com.taltarel.find.activity.MainActivity;
import com.taltarel.find.database.BaseProvider;
import com.taltarel.find.database.CacheService;
import com.taltarel.find.retrofit.response.WKLoginResponse;
import com.taltarel.find.retrofit.response.WKUserInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J13 nearby groups and J14 join, through the main screen's group tab. */
@RunWith(RobolectricTestRunner.class)
public class GroupFragmentTest {
    /**
     * The logged-in user, set in setUp.
     */
    private WKUserInfo me;
    /**
     * The second user's id and authorization, which Host.group and the server calls take for the
     * creator.
     */
    private String[] other;
    /**
     * Set by open, and kept so tests can cycle the screen's lifecycle to make the tab fetch again.
     */
    private ActivityController<MainActivity> main;

    @Before
    public void setUp() throws Exception {
        Host.server();
        me = Host.loginAs(Host.mobile());
        WKLoginResponse.Info o = Host.register(Host.mobile(), "secret1");
        other = new String[]{o.getUserID(), o.getUserAuthorization()};
    }

    /** Opens the main screen on its group tab; returns the tab once its fetch has run and the child tagged tag is in. */
    private GroupFragment open(String tag) throws Exception {
        // setup takes the activity through create, start and resume.
        main = Robolectric.buildActivity(MainActivity.class).setup();
        Host.idle();
        // The tab is found by the tag the main screen adds it under.
        return fetched((GroupFragment) main.get().getSupportFragmentManager().findFragmentByTag("tag_GroupFragment"), tag);
    }

    /** Runs the fetches that the tab started, as Android would, until the child tagged tag is in. */
    private static GroupFragment fetched(final GroupFragment fragment, final String tag) throws Exception {
        Host.waitFor(() -> {
            // Host.runServices is called on every poll so that fetches the tab handed to services
            // actually run before the child is checked.
            Host.runServices();
            return fragment.getChildFragmentManager().findFragmentByTag(tag) != null;
        });
        return fragment;
    }

    private static String card(GroupFragment fragment) {
        // The current-group card's name line, which holds a prompt when there is no current group.
        return ((TextView) fragment.getView().findViewById(R.id.tv_mCurrentGroupName)).getText().toString();
    }

    private static RecyclerView list(GroupFragment fragment) {
        Fragment child = fragment.getChildFragmentManager().findFragmentById(R.id.container_groupFragment);
        // Only valid while the list child is shown.
        return (RecyclerView) child.getView().findViewById(R.id.list_mLocalGroups);
    }

    /** Taps the image of the list's row at position and confirms. */
    private static void join(GroupFragment fragment, int position) {
        RecyclerView list = list(fragment);
        // A holder of view type 0 is created and bound by hand for the position, so the row exists
        // whether or not the RecyclerView has laid out.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, position);
        row.itemView.findViewById(R.id.iv_mGroupImage).performClick();
        // The join asks for confirmation in a PopupWindow; its positive button confirms.
        shadowOf(FindApp.app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_mPositive).performClick();
    }

    @Test
    public void nearbyGroupsAreListedAndTheCurrentOneIsNot() throws Exception {
        // The first two groups lie within about 0.005 degrees of the fix below, the third about
        // 0.66 degrees of latitude away, so two rows are expected.
        Host.group(other, "断桥残雪", 30.2600, 120.1500);
        Host.group(other, "灵隐飞来", 30.2650, 120.1450);
        Host.group(other, "千岛湖边", 29.6000, 119.0000);
        Places.at(30.2610, 120.1490, "浙江省", "杭州市", "西湖");
        final GroupFragment fragment = open("LocalGroups");
        assertEquals(2, list(fragment).getAdapter().getItemCount());
        // No current group yet, so the card shows the prompt.
        assertEquals("快选择一个加入吧!", card(fragment));

        join(fragment, 0);
        // The joined group becomes current and drops out of the nearby list, leaving one row.
        Host.waitFor(() -> CacheService.getCurrentGroup() != null && list(fragment).getAdapter().getItemCount() == 1);
        assertEquals(CacheService.getCurrentGroup().getName(), card(fragment));

        // left behind, the current group is marked away (type 0); back near it, it is nearby (type 1) again
        Places.at(40.1000, 94.6600, "甘肃省", "酒泉市", "敦煌");
        // Pausing and resuming makes the tab fetch again with the new fix; far from every group,
        // EmptyGroup replaces the list.
        main.pause().resume();
        fetched(fragment, "EmptyGroup");
        Places.at(30.2610, 120.1490, "浙江省", "杭州市", "西湖");
        main.pause().resume();
        fetched(fragment, "LocalGroups");
        // Counts provider rows flagged current and of type 1; one such row means the second
        // refetch re-marked the current group.
        Cursor current = FindApp.app.getContentResolver().query(BaseProvider.GROUPS_URI, null, "iscurrent = ? and type = ?", new String[]{"1", "1"}, null);
        assertEquals(1, current.getCount());
        current.close();

        // a join answered after the screen was left (with the list shown) still makes that group the current one
        final int first = CacheService.getCurrentGroup().getId();
        join(fragment, 0);
        // Destroying the screen right after confirming checks that the join reply is still applied
        // with no live activity.
        main.pause().stop().destroy();
        Host.waitFor(() -> CacheService.getCurrentGroup().getId() != first);
    }

    @Test
    public void joiningOpensTheGroupChatAndLeavesTheOldGroup() throws Exception {
        // Both groups lie within about 0.002 degrees of the fix below.
        Host.group(other, "钟楼广场", 34.2600, 108.9400);
        Host.group(other, "鼓楼夜市", 34.2620, 108.9420);
        Places.at(34.2610, 108.9410, "陕西省", "西安市", "钟楼");
        final GroupFragment fragment = open("LocalGroups");
        join(fragment, 0);
        Host.waitFor(() -> CacheService.getCurrentGroup() != null);
        final int joined = CacheService.getCurrentGroup().getId();
        // Joining starts the group conversation through a rong URI.
        Intent chat = shadowOf(main.get()).getNextStartedActivity();
        assertEquals("rong", chat.getData().getScheme());
        assertEquals("/conversation/group", chat.getData().getPath());
        assertEquals(String.valueOf(joined), chat.getData().getQueryParameter("targetId"));

        // Once the joined group leaves the list, position 0 is the other group.
        Host.waitFor(() -> list(fragment).getAdapter().getItemCount() == 1);
        join(fragment, 0);
        Host.waitFor(() -> CacheService.getCurrentGroup().getId() != joined);
        // Membership is checked from the other user's side, through each group's member list.
        String members = Host.call("/App/Group/GetCurrGroupCustomerList", other[0], other[1], "id", "" + joined);
        assertFalse(members.contains(me.getId()));
        assertTrue(Host.call("/App/Group/GetCurrGroupCustomerList", other[0], other[1],
                "id", "" + CacheService.getCurrentGroup().getId()).contains(me.getId()));
    }

    @Test
    public void groupsLeftBehindLeaveTheList() throws Exception {
        // The second fix below is about 0.14 degrees north and 0.6 degrees east of the first,
        // which takes this group out of range.
        Host.group(other, "中山陵前", 32.0600, 118.8480);
        Places.at(32.0610, 118.8490, "江苏省", "南京市", "中山陵");
        GroupFragment fragment = open("LocalGroups");
        Places.at(32.2000, 119.4500, "江苏省", "镇江市", "金山");
        main.pause().resume();
        fetched(fragment, "EmptyGroup");
        // With the only group left behind and none current, the card shows the create prompt.
        assertEquals("请创建现场", card(fragment));
    }

    @Test
    public void withNoGroupNearbyTheTabOffersToCreateOne() throws Exception {
        // No group exists at all, so the tab settles on EmptyGroup.
        Places.at(45.7500, 126.6300, "黑龙江省", "哈尔滨市", "中央大街");
        GroupFragment fragment = open("EmptyGroup");
        assertEquals("请创建现场", card(fragment));
        Fragment empty = fragment.getChildFragmentManager().findFragmentById(R.id.container_groupFragment);
        empty.getView().findViewById(R.id.btn_createGroup).performClick();
        // The create screen is started for a result, and the test pins the request code the tab
        // uses.
        ShadowActivity.IntentForResult create = shadowOf(main.get()).getNextStartedActivityForResult();
        assertEquals(CreateGroupActivity.class.getName(), create.intent.getComponent().getClassName());
        assertEquals(19, create.requestCode);
    }
}

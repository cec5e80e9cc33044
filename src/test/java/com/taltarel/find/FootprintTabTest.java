/*
 * One Robolectric test for the footprint tab of MainActivity, run against the in-process server.
 * It makes two groups, so the later one is current, and fetches the current group through
 * WKFetchDataService. It then selects tab 2 and checks the header, the history list, and the
 * activities and chat URIs that each button starts. Next it deletes a history group and refreshes
 * after a newer group appears. Finally it checks that error replies, and a deletion that finishes
 * after the screen is destroyed, still close the spinner and update the cache.
 */
package com.taltarel.find;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.taltarel.find.activity.GroupFootPrintsActivity;
import com.taltarel.find.activity.TimeWallActivity;
import com.taltarel.find.database.BaseProvider;
import com.taltarel.find.fragment.FootprintFragment;
import com.taltarel.find.activity.MainActivity;
import com.taltarel.find.service.WKFetchDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** J17: the footprint tab. */
@RunWith(RobolectricTestRunner.class)
public class FootprintTabTest extends FootHost {

    /** The current group on top, the other history groups below: re-enter one's chat, delete one, open the time wall, refresh. */
    @Test
    public void currentAndHistoryGroups() throws Exception {
        login();
        int old = Host.group(me(), "曲院风荷", 30, 120).getId();
        // Created second, 三潭印月 becomes the current group and 曲院风荷 the only history row.
        int current = Host.group(me(), "三潭印月", 30, 120).getId();
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), WKFetchDataService.class)
                .setAction(WKFetchDataService.ACTION_GET_CURGROUP));
        Host.runServices();

        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity a = c.get();
        // Selecting position 2 opens the footprint tab; the idle and the services that follow load
        // its data.
        a.onItemSelected(null, 2);
        Host.idle();
        Host.runServices();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.list_mHistoryGroups);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertText("三潭印月", a, R.id.tv_mCurrentGroupName);
        View row = row(list, 0);
        assertEquals("曲院风荷", ((TextView) row.findViewById(R.id.tv_mGroupName)).getText().toString());
        // The row shows 杭州市西湖, though the group was created with the address 浙江省杭州市西湖.
        assertEquals("杭州市西湖", ((TextView) row.findViewById(R.id.tv_mGroupLocation)).getText().toString());

        // The header's buttons act on the current group, and the row's buttons on its own group.
        a.findViewById(R.id.tv_mTimeWall).performClick();
        assertEquals(current, Host.next(a, TimeWallActivity.class).getIntExtra("group_id", 0));
        a.findViewById(R.id.tv_mReviewFootPrint).performClick();
        assertEquals(String.valueOf(current), Host.next(a, GroupFootPrintsActivity.class).getStringExtra("groupid"));
        row.findViewById(R.id.tv_mAddFootPrint).performClick();
        assertEquals(String.valueOf(old), Host.next(a, GroupFootPrintsActivity.class).getStringExtra("groupid"));

        row.findViewById(R.id.tv_mStartGroupChat).performClick();
        // Awaited because the chat intent is started later, not within the click.
        waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
        Uri chat = shadowOf(a).getNextStartedActivity().getData();
        assertEquals(String.valueOf(old), chat.getQueryParameter("targetId"));
        assertEquals("true", chat.getQueryParameter("isHistory"));

        row.findViewById(R.id.iv_mDeleteHistoryGroup).performClick();
        clickInPopup(R.id.btn_mPositive);
        waitFor(() -> list.getAdapter().getItemCount() == 0);
        assertEquals(1, call("/App/Group/GetGroupHistory").getAsJsonArray("data").size());

        int newer = Host.group(me(), "平湖秋月", 30, 120).getId();
        c.pause().resume(); // paused without being stopped, the tab still hears the fetch's end
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) a.findViewById(R.id.container_refresh);
        // The spinner is set by hand, so the assertion below proves that the fetch's end turned it
        // off.
        refresh.setRefreshing(true);
        ((FootprintFragment) a.getSupportFragmentManager().findFragmentById(R.id.rl_main_container)).onRefresh();
        Host.runServices();
        // The newer group pushes 三潭印月 into the history, so the list is back to one row.
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertFalse(refresh.isRefreshing());

        // answers other than 200 (the groups left the history elsewhere) close the spinner too
        call("/App/Group/DeleteGroupHistory", "id", "" + current);
        call("/App/Group/DeleteGroupHistory", "id", "" + newer);
        a.findViewById(R.id.tv_mStartCurrentChat).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // row(list, 0) rebinds position 0, so the click uses the list's current data.
        row(list, 0).findViewById(R.id.tv_mStartGroupChat).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // a deletion answered after the screen was left still removes the row
        row(list, 0).findViewById(R.id.iv_mDeleteHistoryGroup).performClick();
        // Same as clickInPopup but without idling, so the reply cannot arrive before the activity
        // is destroyed.
        shadowOf(FindApp.app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_mPositive).performClick();
        c.pause().stop().destroy();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Checks the history cache directly, since the destroyed screen has no list to inspect.
        assertEquals(0, a.getContentResolver().query(BaseProvider.HISTORYGROUPS_URI, null, "groupid = " + newer, null, null).getCount());
    }
}

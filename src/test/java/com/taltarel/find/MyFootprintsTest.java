/*
 * Tests paging of my footprints against the server. Twelve footprints are posted into one group,
 * and the list fills through a started service, ten rows a page. Reaching the end asks for the
 * next page until a request brings nothing more. Refresh asks with no page extra and reloads the
 * first ten rows. Tapping a row, or the placeholder when there are none, opens
 * FootprintDetailActivity with the expected type.
 */
package com.taltarel.find;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.taltarel.find.activity.FootprintDetailActivity;
import com.taltarel.find.activity.MyFootprintsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J21: my footprints, a page at a time. */
@RunWith(RobolectricTestRunner.class)
public class MyFootprintsTest extends FootHost {

    private static MyFootprintsActivity open() {
        return Robolectric.buildActivity(MyFootprintsActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyFootprintsActivity.class)).setup().get();
    }

    /**
     * Peeking leaves the intent in place, so repeated waits and the following assertion see the
     * same request.
     */
    private static Intent nextService() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).peekNextStartedService();
    }

    /** The list, the next pages on scroll until a short page, refresh, and opening one. */
    @Test
    public void pages() throws Exception {
        login();
        int g = Host.group(me(), "孤山", 30, 120).getId();
        for (int i = 1; i <= 11; i++) {
            foot(me(), g, "第" + i + "条", "", 0);
        }
        // Posted last, this one is the newest and is expected at row 0 after the refresh.
        long newest = foot(me(), g, "第12条", "", 1);
        MyFootprintsActivity a = open();
        // the first load (none yet) is in, so no load reads the table while the fetch rewrites it
        waitFor(() -> a.findViewById(R.id.default_footprint).getVisibility() == View.VISIBLE);
        Host.runServices();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.list_myFootprints);
        // Only the first page is in: 10 of the 12 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, a.findViewById(R.id.default_footprint).getVisibility());

        list.scrollToPosition(9);
        Host.idle();
        waitFor(() -> nextService() != null);
        // Reaching row 9, the last of ten, asks for page 2.
        assertEquals(2, nextService().getIntExtra("page", 0));
        Host.runServices();
        waitFor(() -> list.getAdapter().getItemCount() == 12);
        list.scrollToPosition(11);
        Host.idle();
        // Page 2 brought the last 2 rows, yet reaching row 11 still asks for page 3. Only once
        // page 3 has run does scrolling back to the end start no request.
        assertEquals(3, nextService().getIntExtra("page", 0));
        Host.runServices();
        list.scrollToPosition(0);
        list.scrollToPosition(11);
        Host.idle();
        assertNull(nextService());

        a.onRefresh();
        // Refresh starts a request without a page extra, so the default of -1 comes back.
        assertEquals(-1, nextService().getIntExtra("page", -1));
        Host.runServices();
        // The refresh leaves just the first page of 10 rows.
        waitFor(() -> list.getAdapter().getItemCount() == 10);

        row(list, 0).performClick();
        Intent detail = Host.next(a, FootprintDetailActivity.class);
        assertEquals(newest, detail.getLongExtra("foot_id", 0));
        assertEquals(FootprintDetailActivity.TYPE_SELF, detail.getIntExtra("type", -1));
        assertEquals(false, detail.getBooleanExtra("self_is_public", true));
    }

    /** With none yet, the placeholder opens the empty detail. */
    @Test
    public void none() throws Exception {
        login();
        MyFootprintsActivity a = open();
        Host.runServices();
        View placeholder = a.findViewById(R.id.default_footprint);
        // With no footprints on the server, the placeholder stays visible after the fetch.
        waitFor(() -> placeholder.getVisibility() == View.VISIBLE);
        placeholder.performClick();
        assertEquals(FootprintDetailActivity.TYPE_EMPTY, Host.next(a, FootprintDetailActivity.class).getIntExtra("type", -1));
    }
}

/*
 * Checks the contacts screen end to end against the server used by Host.call: a friend added with
 * a remark is fetched into the list, a tap on the row opens a chat, and a left swipe reveals a
 * delete menu whose item removes the friend on the server and on screen. Each step reads state
 * that the step before it left behind, so the steps must run in this order. A last check builds
 * the search adapter over a contact row inserted with no avatar value.
 */
package com.taltarel.find.activity;

import android.content.ContentValues;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.taltarel.find.Host;
import com.taltarel.find.R;
import com.taltarel.find.adapter.MessageSearchAdapter;
import com.taltarel.find.database.BaseProvider;
import com.taltarel.find.retrofit.response.WKUserInfo;
import com.taltarel.find.service.WKFetchDataService;
import com.taltarel.find.utils.Prefs;

import io.rong.imkit.RongIM;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J30: my contacts open a chat, and a swipe deletes one. */
@RunWith(RobolectricTestRunner.class)
public class MyContactsActivityTest {

    @Test
    public void contactsOpenAChatAndASwipeDeletes() throws Exception {
        Host.server();
        // RongIM is initialised only when no instance exists yet, so a second init in the same
        // process is never attempted.
        if (RongIM.getInstance() == null) {
            RongIM.init(RuntimeEnvironment.getApplication());
        }
        // The first login creates the account that becomes the friend. The second login makes a
        // new account the current user, so every Prefs value read below belongs to that second
        // account.
        WKUserInfo friend = Host.loginAs(Host.mobile());
        Host.loginAs(Host.mobile());
        Host.call("/App/Friend/AddFriend", Prefs.get("UserID"), Prefs.get("UserAuthorization"), "id", friend.getId(), "remark", "老同学");
        // Runs one contacts fetch straight through the service lifecycle (flags 0, start id 1)
        // before the screen exists. The wait on the list below still allows the rows to arrive
        // later.
        Robolectric.buildService(WKFetchDataService.class, new Intent(WKFetchDataService.ACTION_GET_CONTACTS)).create().startCommand(0, 1);
        MyContactsActivity contacts = Robolectric.buildActivity(MyContactsActivity.class).setup().get();
        SwipeMenuListView list = (SwipeMenuListView) contacts.findViewById(R.id.list_mContacts);
        Host.waitFor(() -> list.getChildCount() == 1);
        View row = list.getChildAt(0);
        // The row shows the remark given to AddFriend rather than the account's own name.
        assertEquals("老同学", ((TextView) row.findViewById(R.id.tv_mSearchResultNick)).getText().toString());

        list.performItemClick(row, 0, 0);
        Intent chat = shadowOf(contacts).getNextStartedActivity();
        // The chat target and its title travel as query parameters of the started intent's data
        // Uri, and the title is the remark.
        assertEquals(friend.getId(), chat.getData().getQueryParameter("targetId"));
        assertEquals("老同学", chat.getData().getQueryParameter("title"));

        long t = SystemClock.uptimeMillis();
        // The touch starts 20 px in from the row's right edge at its vertical middle. It then
        // moves 200 px left within 100 ms, which the swipe list must treat as a swipe and not as a
        // tap.
        float x = row.getWidth() - 20, y = row.getTop() + row.getHeight() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 200, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, x - 200, y, 0));
        // The swipe menu is read from the latest popup window the application showed, and its
        // first child is taken to be the delete item.
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("删除", ((TextView) menu.getChildAt(0)).getText().toString());
        menu.getChildAt(0).performClick();
        // The wait ends only when both the success toast and the empty list are seen, so it does
        // not pass on a toast alone.
        Host.waitFor(() -> "删除好友成功".equals(ShadowToast.getTextOfLatestToast()) && list.getChildCount() == 0);
        assertEquals(View.VISIBLE, contacts.findViewById(R.id.default_bg).getVisibility());
        assertTrue(Host.call("/App/Friend/GetFriendList", Prefs.get("UserID"), Prefs.get("UserAuthorization")).contains("\"data\":[]"));

        // the contacts search lists a contact whose avatar column is null
        ContentValues noAvatar = new ContentValues();
        noAvatar.put("id", friend.getId());
        noAvatar.put("name", "老同学");
        // The row has no avatar key, so its avatar column is stored as null.
        contacts.getContentResolver().insert(BaseProvider.CONTACTS_URI, noAvatar);
        MessageSearchAdapter search = new MessageSearchAdapter(contacts);
        // Position 0 is read through getView with no recycled view, which makes the adapter
        // inflate a fresh row.
        assertEquals("老同学", ((TextView) search.getView(0, null, list).findViewById(R.id.tv_mSearchResultNick)).getText().toString());
    }
}

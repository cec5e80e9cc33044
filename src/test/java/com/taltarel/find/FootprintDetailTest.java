/*
 * Robolectric tests for FootprintDetailActivity in its four types, each run against the in-process
 * server. open builds the activity from the extras foot_id, type and self_is_public and runs it
 * through setup. Each test logs in first. othersFootprint also makes a second user as author, so
 * likes can be checked from the author's side of the server. types seeds the footprint cache by
 * hand for a page that the test supplies only through the local row.
 */
package com.taltarel.find;

import android.content.ContentValues;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.taltarel.find.activity.EditFootActivity;
import com.taltarel.find.activity.FootprintDetailActivity;
import com.taltarel.find.activity.LoveUserListActivity;
import com.taltarel.find.activity.MultiImagePreviewActivity;
import com.taltarel.find.activity.ThirdPartyShareActivity;
import com.taltarel.find.database.BaseProvider;
import com.taltarel.find.retrofit.response.WKTimeWallDetailResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J20: a footprint's detail in its four types. */
@RunWith(RobolectricTestRunner.class)
public class FootprintDetailTest extends FootHost {

    private static FootprintDetailActivity open(long id, int type, boolean selfIsPublic) {
        return Robolectric.buildActivity(FootprintDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), FootprintDetailActivity.class)
                .putExtra("foot_id", id).putExtra("type", type).putExtra("self_is_public", selfIsPublic)).setup().get();
    }

    /** Another user's footprint: like, unlike, comment, likers, share and the photos full screen. */
    @Test
    public void othersFootprint() throws Exception {
        String me = login();
        String[] author = otherUser();
        // The images string joins two URLs with ';', which later shows as a two-page photo pager.
        long id = foot(author, Host.group(author, "断桥", 30, 120).getId(), "雪后", "http://img.example/1.jpg;http://img.example/2.jpg", 0);
        FootprintDetailActivity a = open(id, FootprintDetailActivity.TYPE_COMMON, true);
        // Waits for the fetched content, since the footprint arrives from the server on another
        // thread.
        waitFor(() -> "雪后".equals(((android.widget.TextView) a.findViewById(R.id.content)).getText().toString()));
        assertText("浙江省, 杭州市", a, R.id.location);

        // Liking updates the label and count at once; the waitFor below then checks the server
        // from the author's session.
        a.findViewById(R.id.love_icon).performClick();
        assertText(a.getString(R.string.has_praise_foot), a, R.id.love_content);
        assertText("1人喜欢", a, R.id.love_number);
        waitFor(() -> callAs(author, "/App/HistoryFoot/GetPersonFoot", "id", String.valueOf(id)).getAsJsonObject("data").getAsJsonArray("users").size() == 1);
        a.findViewById(R.id.love_detail).performClick();
        @SuppressWarnings("unchecked")
        Intent likers = Host.next(a, LoveUserListActivity.class);
        List<WKTimeWallDetailResponse.User> lovers = (List<WKTimeWallDetailResponse.User>) likers.getSerializableExtra("love_users");
        assertEquals(me, lovers.get(0).getId());
        LoveUserListActivity list = Robolectric.buildActivity(LoveUserListActivity.class, likers).setup().get();
        assertEquals(1, ((ListView) list.findViewById(R.id.list_view)).getAdapter().getCount());
        // Here the label, not the icon, takes back the like, and the count falls from 1 to 0.
        a.findViewById(R.id.love_content).performClick();
        assertText(a.getString(R.string.praise_foot), a, R.id.love_content);
        assertText("0人喜欢", a, R.id.love_number);
        waitFor(() -> callAs(author, "/App/HistoryFoot/GetPersonFoot", "id", String.valueOf(id)).getAsJsonObject("data").getAsJsonArray("users").size() == 0);

        a.findViewById(R.id.comment).performClick();
        ((EditText) shadowPopup().findViewById(R.id.comment_edit_text)).setText("好美");
        clickInPopup(R.id.confirm_comment);
        ListView comments = (ListView) a.findViewById(R.id.comment_list);
        // The adapter can still be null until comments arrive, hence the check first.
        waitFor(() -> comments.getAdapter() != null && comments.getAdapter().getCount() == 1);

        a.findViewById(R.id.btn_ok_actionbar).performClick();
        // The share intent's URL ends with the footprint id as its query.
        assertTrue(Host.next(a, ThirdPartyShareActivity.class).getStringExtra("extra_url").endsWith("?id=" + id));

        // The pager is the first child of the photos container.
        ViewPager pager = (ViewPager) ((ViewGroup) a.findViewById(R.id.photos)).getChildAt(0);
        assertEquals(2, pager.getAdapter().getCount());
        ((android.view.View) pager.getAdapter().instantiateItem(pager, 1)).performClick();
        MultiImagePreviewActivity photos = Host.open(a, MultiImagePreviewActivity.class);
        assertText("1/2", photos, R.id.tv_mHintCurrentPage);
    }

    private static android.view.View shadowPopup() {
        // Same popup lookup as clickInPopup, but it returns the content view instead of clicking.
        return org.robolectric.Shadows.shadowOf((android.app.Application) RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    /** One's own footprint: fetched and cached, then edit and delete from its menu. */
    @Test
    public void ownFootprint() throws Exception {
        login();
        long id = foot(me(), Host.group(me(), "苏堤", 30, 120).getId(), "春晓", "", 0);
        FootprintDetailActivity a = open(id, FootprintDetailActivity.TYPE_SELF, true);
        // Passing means the detail fetch also wrote the footprint into the local cache table.
        waitFor(() -> rows("footprint_id = ? and content = ?", String.valueOf(id), "春晓") == 1);
        assertGone(a, R.id.personal_layout);

        a.findViewById(R.id.btn_ok_actionbar).performClick();
        // Edit in the menu starts EditFootActivity with the same id and finishes this screen.
        clickPopupText("编辑");
        assertEquals(id, Host.next(a, EditFootActivity.class).getLongExtra("foot_id", 0));
        assertTrue(a.isFinishing());

        // A fresh screen, because the first one finished after edit.
        FootprintDetailActivity b = open(id, FootprintDetailActivity.TYPE_SELF, true);
        // Used as the sign that loading has finished before the menu is used.
        waitFor(() -> b.findViewById(R.id.love_icon).hasOnClickListeners());
        // offline, the delete fails: its spinner closes and the screen stays
        System.setProperty("find.server", "http://127.0.0.1:1");
        b.findViewById(R.id.btn_ok_actionbar).performClick();
        clickPopupText("删除");
        clickInPopup(R.id.btn_mPositive);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        // Points the app back at the running server before the second delete, which succeeds.
        Host.server();
        assertTrue(!b.isFinishing());
        b.findViewById(R.id.btn_ok_actionbar).performClick();
        clickPopupText("删除");
        clickInPopup(R.id.btn_mPositive);
        waitFor(b::isFinishing);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        // A successful delete removes the cached row as well as the server's copy checked below.
        assertEquals(0, rows("footprint_id = ?", String.valueOf(id)));
        assertEquals(0, call("/App/HistoryFoot/GetMyFootList").getAsJsonObject("data").get("total").getAsInt());
    }

    /** The types: the empty page asks nothing; a private footprint is read from the local row only, without likes. */
    @Test
    public void types() throws Exception {
        login();
        // Id 0 with TYPE_EMPTY shows only the default text, with no actions, location or time.
        FootprintDetailActivity empty = open(0, FootprintDetailActivity.TYPE_EMPTY, false);
        assertText(empty.getString(R.string.foot_default), empty, R.id.content);
        assertGone(empty, R.id.op_layout);
        assertGone(empty, R.id.location_and_time);

        // A hand-made cache row; type 1 is the value that listEditShareDelete sees for a footprint
        // saved as private.
        ContentValues row = new ContentValues();
        row.put("footprint_id", "424242");
        row.put("group_id", "1");
        row.put("content", "只给自己看");
        row.put("type", "1");
        row.put("province", "浙江省");
        row.put("city", "宁波市");
        row.put("time", "2015-08-19T16:11:00");
        RuntimeEnvironment.getApplication().getContentResolver().insert(BaseProvider.GROUPFOOTPRINTS_URI, row);
        FootprintDetailActivity personal = open(424242, FootprintDetailActivity.TYPE_PERSONAL, true);
        // On the personal page the content gets the 我的足记 prefix.
        assertText("我的足记: 只给自己看", personal, R.id.content);
        // The stored ISO time, with its T, is shown as date, comma, time.
        assertText("2015-08-19,16:11:00", personal, R.id.time);
        assertGone(personal, R.id.op_layout);
        assertGone(personal, R.id.personal_layout);
    }
}

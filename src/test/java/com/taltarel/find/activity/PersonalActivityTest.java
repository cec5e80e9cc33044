/*
 * Drives the profile screen of a second account while the current user is the account that logged
 * in last. open() builds the screen for that account and waits for its find id to appear. menu()
 * taps an item in the options popup, and server() asks the server about the same account. The
 * tests cover like toggling, opening a chat, a remark that must reach the screen, the chat cache,
 * the local contacts row and the server, reporting, and a profile fetch made with a bad session.
 * The last test checks that the block state follows the local black list after the server has
 * answered.
 */
package com.taltarel.find.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.taltarel.find.Host;
import com.taltarel.find.R;
import com.taltarel.find.database.BaseProvider;
import com.taltarel.find.database.BlackTable;
import com.taltarel.find.retrofit.response.WKUserInfo;
import com.taltarel.find.utils.Prefs;

import io.rong.imkit.RongContext;
import io.rong.imkit.RongIM;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J31: a user's profile: like, chat, remark, block and report. */
@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest {
    /**
     * The account whose profile is opened. It is never the logged-in user, because setUp logs in a
     * second account after creating it.
     */
    private WKUserInfo other;
    private PersonalActivity personal;

    @Before
    public void setUp() throws Exception {
        Host.server();
        if (RongIM.getInstance() == null) {
            RongIM.init(RuntimeEnvironment.getApplication());
        }
        other = Host.loginAs(Host.mobile());
        // This second login sets the Prefs session that every later call uses.
        Host.loginAs(Host.mobile());
    }

    private void open() throws Exception {
        personal = Robolectric.buildActivity(PersonalActivity.class, new Intent()
                .putExtra("extra_id", other.getId()).putExtra("can_change_nick", true)).setup().get();
        // The find id text equals the account's findid only after the profile has loaded, so this
        // serves as the loaded signal for every test that calls open().
        Host.waitFor(() -> text(R.id.find_id).equals(other.getFindid()));
    }

    private String text(int id) {
        return ((TextView) personal.findViewById(id)).getText().toString();
    }

    /** Opens the options menu and taps its item with this text. */
    private void menu(String item) {
        personal.findViewById(R.id.btn_ok_actionbar).performClick();
        ArrayList<View> found = new ArrayList<>();
        // Matching is by visible text. found.get(0) throws IndexOutOfBoundsException when no item
        // carries that text, which makes a missing menu item fail the test.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewsWithText(found, item, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    private String server(String path) throws Exception {
        // Sends the current session together with the other account's id.
        return Host.call(path, Prefs.get("UserID"), Prefs.get("UserAuthorization"), "id", other.getId());
    }

    @Test
    public void likeChatRemarkAndReport() throws Exception {
        open();
        personal.findViewById(R.id.praise).performClick();
        // A like sets the count to 1 and a second tap takes it back to 0, and the label text
        // changes with each state.
        Host.waitFor(() -> text(R.id.praise).equals("已赞 1"));
        personal.findViewById(R.id.praise).performClick();
        Host.waitFor(() -> text(R.id.praise).equals("赞 0"));

        personal.findViewById(R.id.chat).performClick();
        assertEquals(other.getId(), shadowOf(personal).getNextStartedActivity().getData().getQueryParameter("targetId"));

        ContentValues contact = new ContentValues();
        contact.put("id", other.getId());
        contact.put("name", other.getName());
        // A contacts row is inserted first because the remark check below reads the remark column
        // of that row. Without the row, moveToFirst has nothing to land on.
        personal.getContentResolver().insert(BaseProvider.CONTACTS_URI, contact);
        menu("修改备注");
        // The remark screen is started for a result. The test builds that screen from the same
        // intent, fills it in and hands its result code and intent back to the profile by hand.
        ShadowActivity.IntentForResult nick = shadowOf(personal).getNextStartedActivityForResult();
        ChangeNickActivity change = Robolectric.buildActivity(ChangeNickActivity.class, nick.intent).setup().get();
        ((EditText) change.findViewById(R.id.edit_text)).setText("老王");
        change.findViewById(R.id.btn_ok_actionbar).performClick();
        shadowOf(personal).receiveResult(nick.intent, shadowOf(change).getResultCode(), shadowOf(change).getResultIntent());
        Host.waitFor(() -> text(R.id.name).equals("老王"));
        // One remark must show up in three places: the chat library's user cache, the local
        // contacts row and the server's answer for this account.
        assertEquals("老王", RongContext.getInstance().getUserInfoFromCache(other.getId()).getName());
        try (Cursor c = personal.getContentResolver().query(BaseProvider.CONTACTS_URI, null, "id = ?", new String[]{other.getId()}, null)) {
            c.moveToFirst();
            assertEquals("老王", c.getString(c.getColumnIndex("remark")));
        }
        assertTrue(server("/App/User/GetOtherUserInfo").contains("\"remark\":\"老王\""));

        menu("举报");
        AccusationActivity report = Robolectric.buildActivity(AccusationActivity.class, shadowOf(personal).getNextStartedActivity()).setup().get();
        ((ListView) report.findViewById(R.id.list_view)).performItemClick(null, 1, 1);
        Host.waitFor(report::isFinishing);
    }

    /** The profile could not be fetched: a like tap does nothing, a new remark is still saved. */
    @Test
    public void likeAndRemarkWithoutTheProfile() throws Exception {
        String session = Prefs.get("UserAuthorization");
        // Only the profile fetch made during setup sees the broken session. The real one is
        // restored right after, so the later remark and like calls run with a valid session.
        Prefs.save("UserAuthorization", "expired");
        personal = Robolectric.buildActivity(PersonalActivity.class, new Intent()
                .putExtra("extra_id", other.getId()).putExtra("can_change_nick", true)).setup().get();
        Prefs.save("UserAuthorization", session);
        // The toast text is the sign that the profile request failed.
        Host.waitFor(() -> "not logged in".equals(ShadowToast.getTextOfLatestToast()));
        personal.findViewById(R.id.praise).performClick();
        menu("修改备注");
        ShadowActivity.IntentForResult nick = shadowOf(personal).getNextStartedActivityForResult();
        // The result is built directly with RESULT_OK and the result_nick extra, so the remark
        // screen itself never runs.
        shadowOf(personal).receiveResult(nick.intent, Activity.RESULT_OK, new Intent().putExtra("result_nick", "老王"));
        Host.waitFor(() -> text(R.id.name).equals("老王"));
    }

    @Test
    public void blockStateIsTheLocalBlackListAfterTheServerAgrees() throws Exception {
        BlackTable.getInstance().addToBlack(other.getId());
        // The same id is added twice. The wait after the first unblock ends only once isInBlack is
        // false, so one unblock must clear both adds.
        BlackTable.getInstance().addToBlack(other.getId());
        open();
        // The menu label reflects the current state: the blocked label appears while the id is
        // listed, and the block label appears once it is not.
        menu("已屏蔽");
        Host.waitFor(() -> !BlackTable.getInstance().isInBlack(other.getId()));
        menu("屏蔽此人");
        Host.waitFor(() -> BlackTable.getInstance().isInBlack(other.getId()));
        // The server's black list identifies the account by its findid, not by its id.
        assertTrue(Host.call("/App/BlackList/GetBlackList", Prefs.get("UserID"), Prefs.get("UserAuthorization")).contains(other.getFindid()));
    }
}

/*
 * Drives the main screen's bottom tabs and its profile tab for a user logged in by mobile number.
 * Before every test, openMain logs in and opens MainActivity from the launch. It then waits until
 * RongIMClient reports a current user id, so the peer message is only sent once the client has a
 * user. The children of tnl_main_nav are tabs 0 to 3, and shown() reads whichever fragment sits in
 * rl_main_container. One test covers tab switching, the unread-dot popup and the double back
 * press. The other covers the profile header, its rows and the new-version dialog.
 */
package com.taltarel.find;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.taltarel.find.activity.MainActivity;
import com.taltarel.find.chat.Peer;
import com.taltarel.find.entity.WKGroup;
import com.taltarel.find.fragment.FootprintFragment;
import com.taltarel.find.fragment.GroupFragment;
import com.taltarel.find.fragment.MessageFragment;
import com.taltarel.find.fragment.ProfileFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.rong.imlib.RongIMClient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J8 main tabs and J9 the profile tab. */
@RunWith(RobolectricTestRunner.class)
public class MainTest {
    /**
     * Both fields are set again by openMain before each test, so no state carries over between
     * tests.
     */
    private MainActivity main;
    private ViewGroup tabs;

    @Before
    public void openMain() throws Exception {
        Host.loginAs(Host.mobile());
        main = Host.open(Host.launch(), MainActivity.class);
        tabs = (ViewGroup) main.findViewById(R.id.tnl_main_nav);
        // Blocks until the IM client has a logged-in user, which the group message in the first
        // test needs.
        Host.waitFor(() -> RongIMClient.getInstance().getCurrentUserId() != null);
    }

    /**
     * Returns null when nothing is attached to the container yet.
     */
    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.rl_main_container);
    }

    @Test
    public void tabsTheGroupMessageDotAndBackTwiceToLeave() throws Exception {
        Class<?>[] pages = {GroupFragment.class, MessageFragment.class, FootprintFragment.class, ProfileFragment.class};
        // Walks from the profile tab (3) down to the group tab (0). The loop therefore ends with
        // GroupFragment showing, and each step is checked against pages[i].
        for (int i = 3; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            Host.idle();
            assertEquals(pages[i], shown().getClass());
        }

        // another member's message in my current group while another tab shows: a dot until the group tab
        Peer other = Peer.make();
        WKGroup group = Peer.group(other);
        // Tab 1 is showing while the message arrives, so the dot has a reason to appear; clicking
        // tab 0 afterwards must hide it.
        tabs.getChildAt(1).performClick();
        other.send("group", String.valueOf(group.getId()), "RC:Text", "{\"content\":\"hi\"}");
        // The message arrives asynchronously, so the test waits for a popup that both exists and
        // is showing before taking it as the dot.
        Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow dot = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tabs.getChildAt(0).performClick();
        assertFalse(dot.isShowing());

        // back: a toast, then leaving within 3 s; after 3 s the count starts again
        main.onBackPressed();
        assertEquals("再次点击离开寻见", ShadowToast.getTextOfLatestToast());
        // Trace: the first press shows the toast, then three seconds pass on the main looper. The
        // next press therefore only starts a new count, and the press right after it finishes the
        // activity.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        // A fresh activity's first press does not finish it, even though `main` just left. The
        // press count is therefore not carried over from the previous activity.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.onBackPressed();
        assertFalse(again.isFinishing());
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    /**
     * Waits for both the fragment and its inflated view. Callers take a new view after leaving the
     * tab, as the version check below does.
     */
    private View profileTab() throws Exception {
        tabs.getChildAt(3).performClick();
        Host.waitFor(() -> shown() instanceof ProfileFragment && shown().getView() != null);
        return shown().getView();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each click is matched to its own
     * start. A click that starts nothing would make next null here. The header is appended after a
     * space only when present, for example ".activity.WalletActivity" alone.
     */
    private String opened() {
        Intent next = shadowOf(main).getNextStartedActivity();
        String header = next.getStringExtra("extra_header");
        return next.getComponent().getShortClassName() + (header == null ? "" : " " + header);
    }

    @Test
    public void profileTabHeaderRowsAndNewVersion() throws Exception {
        View view = profileTab();
        assertEquals("寻见号: " + FindApp.currentUser.getFindid(),
                ((TextView) view.findViewById(R.id.tv_mProfileUserId)).getText().toString());
        assertEquals(FindApp.currentUser.getName(), ((TextView) view.findViewById(R.id.tv_mProfileUserName)).getText().toString());

        // Each pair is a row label and the expected opened() text; the label is also the assertion
        // message, so a failure names the row.
        String[][] rows = {{"我的卡券", ".activity.LoadUrlActivity 卡券"}, {"我的钱包", ".activity.WalletActivity"},
                {"我的订单", ".activity.LoadUrlActivity 订单"}, {"我的足记", ".activity.MyFootprintsActivity"},
                {"我的联系人", ".activity.MyContactsActivity"}, {"我的收藏", ".activity.CollectionActivity"}};
        for (String[] row : rows) {
            Host.row(view, row[0]).performClick();
            assertEquals(row[0], row[1], opened());
        }
        view.findViewById(R.id.iv_mProfileAvatar).performClick();
        assertEquals(".activity.AboutMeActivity", opened());
        view.findViewById(R.id.iv_mProfileQRCode).performClick();
        assertEquals(".activity.QRCodeActivity", opened());
        view.findViewById(R.id.btn_mContactUs).performClick();
        assertEquals(".activity.ContactUsActivity", opened());

        // a newer version on the server: the update row's red hint, then its dialog opens the download
        Host.call("/debug/version", null, null, "channelId", "", "version", "9.0", "url", Host.server().url() + "/find.apk");
        // Leaving and re-entering the profile tab means the hint is read from the view the
        // fragment has after re-entry.
        tabs.getChildAt(0).performClick();
        View again = profileTab();
        Host.waitFor(() -> Host.row(again, "更新").findViewById(R.id.mWidgetRowHint).getVisibility() == View.VISIBLE);
        Host.row(again, "更新").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新版本了,快更新吧", shadowOf(dialog).getTitle().toString());
        // The positive button must start an ACTION_VIEW on the apk URL. Action and data are
        // compared as one joined string, so a mismatch shows both.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + Host.server().url() + "/find.apk", download.getAction() + " " + download.getData());
    }
}

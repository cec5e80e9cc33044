package com.taltarel.find;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.taltarel.find.activity.MainActivity;
import com.taltarel.find.activity.SplashActivity;
import com.taltarel.find.database.CacheService;
import com.taltarel.find.entity.WKGroup;
import com.taltarel.find.fragment.FootprintFragment;
import com.taltarel.find.fragment.GroupFragment;
import com.taltarel.find.fragment.MessageFragment;
import com.taltarel.find.fragment.ProfileFragment;
import com.taltarel.find.retrofit.response.WKLoginResponse;
import com.taltarel.find.utils.Prefs;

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
    private static int users;
    private MainActivity main;
    private ViewGroup tabs;

    @Before
    public void openMain() throws Exception {
        Host.server();
        Host.loginAs("1366106" + String.format("%04d", ++users));
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.taltarel.find");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launcher).setup().get();
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        tabs = (ViewGroup) main.findViewById(R.id.tnl_main_nav);
        Host.waitFor(() -> RongIMClient.getInstance().getCurrentUserId() != null);
    }

    private Fragment shown() {
        return main.getSupportFragmentManager().findFragmentById(R.id.rl_main_container);
    }

    @Test
    public void tabsTheGroupMessageDotAndBackTwiceToLeave() throws Exception {
        Class<?>[] pages = {GroupFragment.class, MessageFragment.class, FootprintFragment.class, ProfileFragment.class};
        for (int i = 3; i >= 0; i--) {
            tabs.getChildAt(i).performClick();
            Host.idle();
            assertEquals(pages[i], shown().getClass());
        }

        // another member's message in my current group while another tab shows: a dot until the group tab
        String me = Prefs.get("UserID"), auth = Prefs.get("UserAuthorization");
        WKGroup group = new Gson().fromJson(new JsonParser().parse(Host.call("/App/Group/CreateGroup", me, auth, "name", "测试现场",
                "type", "1", "lat", "30", "lng", "120", "img", "")).getAsJsonObject().get("data"), WKGroup.class);
        CacheService.cacheCurrentGroup(group);
        WKLoginResponse.Info other = Host.register("1366206" + String.format("%04d", users), "secret1");
        Host.call("/App/Group/JoinGroup", other.getUserID(), other.getUserAuthorization(), "id", String.valueOf(group.getId()));
        String token = new JsonParser().parse(Host.call("/App/User/GetUserInfo", other.getUserID(), other.getUserAuthorization()))
                .getAsJsonObject().getAsJsonObject("data").get("token").getAsString();
        String session = new JsonParser().parse(Host.call("/chat/connect", null, null, "token", token))
                .getAsJsonObject().getAsJsonObject("data").get("session").getAsString();
        tabs.getChildAt(1).performClick();
        Host.call("/chat/send", null, null, "session", session, "type", "group", "target", String.valueOf(group.getId()),
                "name", "RC:Text", "content", "{\"content\":\"hi\"}");
        Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        PopupWindow dot = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        tabs.getChildAt(0).performClick();
        assertFalse(dot.isShowing());

        // back: a toast, then leaving within 3 s; after 3 s the count starts again
        main.onBackPressed();
        assertEquals("再次点击离开寻见", ShadowToast.getTextOfLatestToast());
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        main.onBackPressed();
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        again.onBackPressed();
        assertFalse(again.isFinishing());
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }

    private View profileTab() throws Exception {
        tabs.getChildAt(3).performClick();
        Host.waitFor(() -> shown() instanceof ProfileFragment && shown().getView() != null);
        return shown().getView();
    }

    /** The profile row that shows label. */
    private View row(String label) {
        return row(label, shown().getView());
    }

    private static View row(String label, View v) {
        if (v instanceof TextView && label.equals(((TextView) v).getText().toString())) {
            return (View) v.getParent();
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = row(label, ((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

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

        String[][] rows = {{"我的卡券", ".activity.LoadUrlActivity 卡券"}, {"我的钱包", ".activity.WalletActivity"},
                {"我的订单", ".activity.LoadUrlActivity 订单"}, {"我的足记", ".activity.MyFootprintsActivity"},
                {"我的联系人", ".activity.MyContactsActivity"}, {"我的收藏", ".activity.CollectionActivity"},
                {"设置", ".activity.SettingActivity"}};
        for (String[] row : rows) {
            row(row[0]).performClick();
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
        tabs.getChildAt(0).performClick();
        profileTab();
        Host.waitFor(() -> row("更新").findViewById(R.id.mWidgetRowHint).getVisibility() == View.VISIBLE);
        row("更新").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有新版本了,快更新吧", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Host.idle();
        Intent download = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " " + Host.server().url() + "/find.apk", download.getAction() + " " + download.getData());
    }
}

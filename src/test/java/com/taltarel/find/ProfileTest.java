/*
 * Exercises profile editing, the QR code screen, feedback, and the length rules of
 * ModifyTextActivity for a logged-in mobile user. Edits go through AboutMeActivity. Each row click
 * starts a screen for a result. answer() builds that screen from the same intent, lets the test
 * fill it in, and hands the result back so the caller's onActivityResult runs. Each outcome is
 * awaited on FindApp.currentUser. The first test finally reads the user back from the server to
 * see that every field was kept together.
 */
package com.taltarel.find;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.taltarel.find.activity.AboutMeActivity;
import com.taltarel.find.activity.ContactUsActivity;
import com.taltarel.find.activity.ModifySexActivity;
import com.taltarel.find.activity.ModifyTextActivity;
import com.taltarel.find.activity.QRCodeActivity;
import com.taltarel.find.retrofit.response.WKGetUserInfoResponse;
import com.taltarel.find.retrofit.response.WKUserInfo;
import com.taltarel.find.utils.PathUtils;
import com.taltarel.find.utils.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J10–J12: editing my profile, my QR code, feedback; and ModifyTextActivity's length rules. */
@RunWith(RobolectricTestRunner.class)
public class ProfileTest {

    @Before
    public void logIn() throws Exception {
        Host.server();
        Host.loginAs(Host.mobile());
    }

    /** Runs the screen that req starts, lets act work it, and hands its result back to caller. */
    private static void answer(Activity caller, Intent req, Class<? extends Activity> type, Act act) {
        // setup() takes the screen through its whole start-up, so act works on a fully created
        // activity.
        Activity screen = Robolectric.buildActivity(type, req).setup().get();
        act.on(screen);
        // The original request intent is passed back, so Robolectric can match it to the request
        // code the caller used.
        shadowOf(caller).receiveResult(req, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    interface Act {
        void on(Activity screen);
    }

    /**
     * Writes a blank 40x40 ARGB image as PNG; the quality of 100 has no effect for PNG. The parent
     * directory must already exist, and the stream is closed only when compression succeeds.
     */
    private static void writePng(String path) throws Exception {
        FileOutputStream out = new FileOutputStream(path);
        Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
    }

    @Test
    public void editMyProfile() throws Exception {
        final AboutMeActivity me = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(me);

        me.findViewById(R.id.row1_mMe).performClick();
        // The nickname row opens ModifyTextActivity for a result; answer() types the name and
        // confirms.
        answer(me, shadow.getNextStartedActivityForResult().intent, ModifyTextActivity.class, s -> {
            ((EditText) s.findViewById(R.id.et_mTextToModify)).setText("Alice");
            s.findViewById(R.id.btn_ok_actionbar).performClick();
        });
        Host.waitFor(() -> "Alice".equals(FindApp.currentUser.getName()));

        me.findViewById(R.id.row4_mMe).performClick();
        answer(me, shadow.getNextStartedActivityForResult().intent, ModifyTextActivity.class, s -> {
            ((EditText) s.findViewById(R.id.et_mTextToModify)).setText("hello there");
            s.findViewById(R.id.btn_ok_actionbar).performClick();
        });
        Host.waitFor(() -> "hello there".equals(FindApp.currentUser.getOwnsign()));

        me.findViewById(R.id.row2_mMe).performClick();
        answer(me, shadow.getNextStartedActivityForResult().intent, ModifySexActivity.class,
                s -> s.findViewById(R.id.girl).performClick());
        // Picking the girl button leads to sex 2 on the user, and the sex TextView shows the
        // matching label.
        Host.waitFor(() -> FindApp.currentUser.getSex() == 2);
        assertEquals("女", ((TextView) me.findViewById(R.id.tv_mMeSex)).getText().toString());

        // area: the picker over R.array.province_city; item 4 is "广东,广州,..."
        me.findViewById(R.id.row3_mMe).performClick();
        PopupWindow picker = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(picker.isShowing());
        ViewGroup root = (ViewGroup) picker.getContentView();
        ((NumberPicker) ((ViewGroup) root.getChildAt(1)).getChildAt(0)).setValue(4);
        root.getChildAt(0).performClick();
        Host.waitFor(() -> "广东".equals(FindApp.currentUser.getProvince()));
        assertEquals("广东广州", ((TextView) me.findViewById(R.id.tv_mMeArea)).getText().toString());

        // avatar: picker (one photo) → crop → 150x150 upload → profile
        me.findViewById(R.id.row0_mMe).performClick();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        // MAX_COUNT 1 means the photo picker allows a single photo.
        assertEquals(1, pick.getIntExtra("MAX_COUNT", 0));
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo.png");
        writePng(photo.getPath());
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        // Handing back one picked path makes the activity start a crop request whose EXTRA_OUTPUT
        // lies under the avatar temp path.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", picked));
        Intent crop = shadow.getNextStartedActivityForResult().intent;
        Uri cropped = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertTrue(cropped.getPath().startsWith(PathUtils.getAvatarTmpPath()));
        // No crop app runs, so the test writes the cropped file itself before returning the crop
        // result.
        writePng(cropped.getPath());
        shadow.receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra(MediaStore.EXTRA_OUTPUT, cropped));
        // The header image URL moving to the server's /res/ path shows that the upload finished
        // and the profile was updated.
        Host.waitFor(() -> FindApp.currentUser.getHeaderimage().startsWith(Host.server().url() + "/res/"));

        // the server keeps every field; a later edit sends sex 0 and leaves it as it was
        WKUserInfo saved = new Gson().fromJson(Host.call("/App/User/GetUserInfo", Prefs.get("UserID"),
                Prefs.get("UserAuthorization")), WKGetUserInfoResponse.class).getData();
        assertEquals("Alice|hello there|2|广东|广州|" + FindApp.currentUser.getHeaderimage(), saved.getName() + "|"
                + saved.getOwnsign() + "|" + saved.getSex() + "|" + saved.getProvince() + "|" + saved.getCity()
                + "|" + saved.getHeaderimage());
    }

    /** A nickname or signature the server refuses shows its error, and the saved one comes back. */
    @Test
    public void aRefusedEditPutsTheSavedTextBack() throws Exception {
        final AboutMeActivity me = Robolectric.buildActivity(AboutMeActivity.class).setup().get();
        final TextView nick = (TextView) me.findViewById(R.id.tv_mMeNick), sign = (TextView) me.findViewById(R.id.tv_mMeSign);
        final String name = FindApp.currentUser.getName();
        // An invalid token makes the edit fail. The expected toast below is the error that comes
        // back.
        Prefs.save("UserAuthorization", "expired");
        me.findViewById(R.id.row1_mMe).performClick();
        answer(me, shadowOf(me).getNextStartedActivityForResult().intent, ModifyTextActivity.class, s -> {
            ((EditText) s.findViewById(R.id.et_mTextToModify)).setText("Alice");
            s.findViewById(R.id.btn_ok_actionbar).performClick();
        });
        // The new nickname shows at once, before the server answers, and reverts once the refusal
        // arrives.
        assertEquals("Alice", nick.getText().toString());
        Host.waitFor(() -> name.equals(nick.getText().toString()));
        assertEquals("not logged in", ShadowToast.getTextOfLatestToast());
        me.findViewById(R.id.row1_mMe).performClick();
        // Reopening the editor must pass the restored name as origin_content, so the screen and
        // the next edit agree.
        assertEquals(name, shadowOf(me).getNextStartedActivityForResult().intent.getStringExtra("origin_content"));

        me.findViewById(R.id.row4_mMe).performClick();
        answer(me, shadowOf(me).getNextStartedActivityForResult().intent, ModifyTextActivity.class, s -> {
            ((EditText) s.findViewById(R.id.et_mTextToModify)).setText("hello there");
            s.findViewById(R.id.btn_ok_actionbar).performClick();
        });
        // The signature goes back to the placeholder text instead of keeping "hello there".
        Host.waitFor(() -> "请编辑".equals(sign.getText().toString()));
    }

    /**
     * Returns the modify_content result when the screen finished, or null when it stayed open,
     * meaning the text was refused.
     */
    private static String save(String type, String text) {
        Intent req = new Intent(RuntimeEnvironment.getApplication(), ModifyTextActivity.class)
                .putExtra("modify_type", type).putExtra("origin_content", "old");
        ModifyTextActivity screen = Robolectric.buildActivity(ModifyTextActivity.class, req).setup().get();
        ((EditText) screen.findViewById(R.id.et_mTextToModify)).setText(text);
        screen.findViewById(R.id.btn_ok_actionbar).performClick();
        Intent result = shadowOf(screen).getResultIntent();
        return screen.isFinishing() ? result.getStringExtra("modify_content") : null;
    }

    @Test
    public void nicknameTakes2To15AndSignatureUpTo20Characters() {
        assertNull(save("nick", "a"));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.nickname_not_accept), ShadowToast.getTextOfLatestToast());
        // Spaces around the text are dropped before the check: "  ab  " becomes "ab", whose 2
        // characters are accepted.
        assertEquals("ab", save("nick", "  ab  "));
        assertEquals("abcdefghijklmnopqrst", save("sign", "abcdefghijklmnopqrst"));
        // 20 letters were accepted above; 21 are refused.
        assertNull(save("sign", "abcdefghijklmnopqrstu"));
    }

    @Test
    public void myQrCodeIsFetchedOnceThenReadFromTheCache() throws Exception {
        final QRCodeActivity first = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        Host.waitFor(() -> ((ImageView) first.findViewById(R.id.iv_mQRCode)).getDrawable() != null);
        // The first open fetches the code and leaves a non-empty file named after the user's
        // findid in the image cache directory.
        assertTrue(new File(PathUtils.getImageCacheDir() + FindApp.currentUser.getFindid()).length() > 0);

        QRCodeActivity again = Robolectric.buildActivity(QRCodeActivity.class).setup().get();
        // Read right after setup with no wait, so this drawable has to come from the cached file.
        assertNotNull(((ImageView) again.findViewById(R.id.iv_mQRCode)).getDrawable());
    }

    @Test
    public void feedbackIsSentAndEmptyFeedbackRefused() throws Exception {
        final ContactUsActivity screen = Robolectric.buildActivity(ContactUsActivity.class).setup().get();
        View send = screen.findViewById(R.id.btn_ok_actionbar);
        send.performClick();
        assertEquals("反馈内容不能为空.", ShadowToast.getTextOfLatestToast());
        // Empty content shows the toast and keeps the screen open.
        assertFalse(screen.isFinishing());

        ((EditText) screen.findViewById(R.id.et_mAdviceContent)).setText(" great app ");
        send.performClick();
        // Sending is asynchronous, so finishing is awaited before the success toast is checked.
        Host.waitFor(screen::isFinishing);
        assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Tests adding a friend. setUp starts the test server and initialises RongIM if needed. It logs in
 * a first user, kept as the friend, then a second user as the current one, and reaches
 * AddFriendActivity through the contacts screen. The tests cover search by find id and result-row
 * recycling, and a task result arriving while the screen is stopped or after it closed. The scan
 * test fakes a back camera and feeds it a generated QR frame, then follows the scanner's result to
 * the profile and chat. A cancelled scan opens nothing.
 */
package com.taltarel.find.activity;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.taltarel.find.Host;
import com.taltarel.find.R;
import com.taltarel.find.adapter.SearchUserResultAdapter;
import com.taltarel.find.retrofit.response.WKUserInfo;

import io.rong.imkit.RongIM;

import me.dm7.barcodescanner.core.CameraPreview;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** J29: add a friend by find id or by scanning their QR code. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendActivityTest {
    /**
     * The first logged-in user. After the second login, this is the user that is searched for.
     */
    private WKUserInfo friend;
    private AddFriendActivity add;

    @Before
    public void setUp() throws Exception {
        Host.server();
        // RongIM keeps its instance for the whole process, so it is initialised only when no
        // earlier test did.
        if (RongIM.getInstance() == null) {
            RongIM.init(RuntimeEnvironment.getApplication());
        }
        friend = Host.loginAs(Host.mobile());
        Host.loginAs(Host.mobile());
        // The add-friend screen is opened the way a user reaches it: from the contacts screen's
        // action-bar button.
        MyContactsActivity contacts = Robolectric.buildActivity(MyContactsActivity.class).setup().get();
        contacts.findViewById(R.id.btn_ok_actionbar).performClick();
        add = Robolectric.buildActivity(AddFriendActivity.class, shadowOf(contacts).getNextStartedActivity()).setup().get();
    }

    private void search(String text) {
        EditText input = (EditText) add.findViewById(R.id.et_mSearch);
        input.setText(text);
        // Runs the search as the keyboard's search key would.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void searchByFindIdOpensAChat() throws Exception {
        // The find id is lowercased, yet a match is still expected.
        search(friend.getFindid().toLowerCase());
        Host.waitFor(() -> add.findViewById(R.id.list_mUserSearchResult) != null);
        ListView list = (ListView) add.findViewById(R.id.list_mUserSearchResult);
        list.performItemClick(null, 0, 0);
        assertEquals(friend.getId(), shadowOf(add).getNextStartedActivity().getData().getQueryParameter("targetId"));

        add.findViewById(R.id.ic_clear_input).performClick();
        Host.idle();
        // Clearing the input removes the result fragment.
        assertNull(add.getSupportFragmentManager().findFragmentByTag("tag_fr_searchResult"));

        search("NOBODY");
        Host.waitFor(() -> "没有查询到用户".equals(ShadowToast.getTextOfLatestToast()));

        add.findViewById(R.id.btn_showQRCodePreview).performClick();
        assertEquals(QRCodeActivity.class.getName(), shadowOf(add).getNextStartedActivity().getComponent().getClassName());

        // a result row recycled for a user without a header image keeps no earlier avatar
        SearchUserResultAdapter results = (SearchUserResultAdapter) list.getAdapter();
        results.updateResult(Collections.singletonList(new Gson().fromJson("{\"headerimage\":\"http://127.0.0.1/a.png\"}", WKUserInfo.class)));
        // A null convertView inflates a new row, which loads the header image.
        View row = results.getView(0, null, list);
        SimpleDraweeView avatar = (SimpleDraweeView) row.findViewById(R.id.iv_mSearchResultAvatar);
        PipelineDraweeController before = (PipelineDraweeController) avatar.getController();
        results.updateResult(Collections.singletonList(new WKUserInfo()));
        // The same row is passed back as convertView for a user with no header image. Its
        // controller must no longer be for the earlier image.
        results.getView(0, row, list);
        assertFalse(before.isSameImageRequest(avatar.getController()));
    }

    /** A match that comes while the screen is stopped shows when it is back; one that comes after it closed is dropped. */
    @Test
    public void aMatchAfterTheScreenStoppedOrClosed() throws Exception {
        // The screen is stopped before the task runs, so the result lands while it is in the
        // background.
        ActivityController<AddFriendActivity> c = Robolectric.buildActivity(AddFriendActivity.class).setup().pause().stop();
        // run() is called on this thread, and Host.idle then delivers what it posted.
        new AddFriendActivity.FindUserByIdTask(friend.getFindid()).run();
        Host.idle();
        c.start().resume();
        assertNotNull(c.get().findViewById(R.id.list_mUserSearchResult));

        // Destroyed before the result arrives. There is no assertion: the test fails only if
        // delivering the result throws.
        Robolectric.buildActivity(AddFriendActivity.class).setup().pause().stop().destroy();
        new AddFriendActivity.FindUserByIdTask(friend.getFindid()).run();
        Host.idle();
    }

    @Test
    public void scanningAQrCodeOpensTheProfile() throws Exception {
        // A CameraInfo's facing defaults to the back camera. With orientation 90, it is registered
        // as camera 0 for the scanner to open.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        add.findViewById(R.id.btn_scanQR).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(add).getNextStartedActivityForResult();
        ScannerActivity scanner = Robolectric.buildActivity(ScannerActivity.class, scan.intent).setup().get();
        // The scanner view is the content's first child. Its camera and preview are private fields
        // read by reflection, and the camera opens asynchronously.
        Object view = ((ViewGroup) scanner.findViewById(android.R.id.content)).getChildAt(0);
        Host.waitFor(() -> ReflectionHelpers.getField(view, "mCamera") != null);
        Camera camera = ReflectionHelpers.getField(view, "mCamera");
        ((CameraPreview) ReflectionHelpers.getField(view, "mPreview")).showCameraPreview();
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The frame is built at the camera's own preview size. Its QR text carries the friend's
        // find id as the id parameter.
        shadowOf(camera).invokePreviewCallback(qrFrame("http://app.example:8080/app/findid/qrcode?id=" + friend.getFindid(), size.width, size.height));
        Host.waitFor(scanner::isFinishing);

        // Hands the scanner's result to the add screen as onActivityResult would. The decoded find
        // id then opens the profile.
        shadowOf(add).receiveResult(scan.intent, shadowOf(scanner).getResultCode(), shadowOf(scanner).getResultIntent());
        Intent profile = shadowOf(add).getNextStartedActivity();
        assertEquals(PersonalActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(friend.getFindid(), profile.getStringExtra("extra_id"));
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class, profile).setup().get();
        Host.waitFor(() -> ((TextView) personal.findViewById(R.id.find_id)).getText().toString().equals(friend.getFindid()));
        personal.findViewById(R.id.chat).performClick();
        assertEquals(friend.getId(), shadowOf(personal).getNextStartedActivity().getData().getQueryParameter("targetId"));
    }

    @Test
    public void aCancelledScanOpensNothing() {
        add.onActivityResult(0x11, Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(add).getNextStartedActivity());
    }

    /** A camera preview frame (NV21) of a white scene with a QR code of text in its middle. */
    private static byte[] qrFrame(String text, int w, int h) throws Exception {
        // The code takes half the smaller side: a 640×480 preview gives a 240×240 code.
        int n = Math.min(w, h) / 2;
        BitMatrix qr = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, n, n);
        // NV21 holds w×h luminance bytes followed by w×h/2 interleaved chroma bytes: 460800 bytes
        // for 640×480. All bytes start at 0xff, which is white.
        byte[] frame = new byte[w * h * 3 / 2];
        Arrays.fill(frame, (byte) 0xff);
        for (int y = 0; y < n; y++) {
            for (int x = 0; x < n; x++) {
                if (qr.get(x, y)) {
                    // Dark modules set luminance to 0, offset to the centre. For 640×480, the code
                    // starts 120 rows down and 200 columns across. The chroma bytes are never
                    // touched.
                    frame[(y + (h - n) / 2) * w + x + (w - n) / 2] = 0;
                }
            }
        }
        return frame;
    }
}

/*
 * Covers creating a group through its form. It fakes a camera app and a media store provider so
 * the photo flow has something to start and answer. Places pins the device location, and the
 * attribute screen is run as a separate activity whose result is handed back by hand. Each step
 * waits for its toast or field before the next, because upload, attribute loading and locating all
 * finish asynchronously. A second test checks the form's validation order and the attribute
 * screen's text size at xhdpi.
 */
package com.taltarel.find.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltarel.find.FindApp;
import com.taltarel.find.Host;
import com.taltarel.find.Places;
import com.taltarel.find.R;
import com.taltarel.find.utils.Prefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J15: create a group, and the checks the form makes first. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Places.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CreateGroupActivityTest {

    @Before
    public void setUp() throws Exception {
        Host.server();
        Host.loginAs(Host.mobile());
    }

    /**
     * Sets the group name field; what is typed is not trimmed here, so the form's own trimming can
     * be checked.
     */
    private static void type(Activity activity, String name) {
        ((TextView) activity.findViewById(R.id.et_mGroupName)).setText(name);
    }

    /** Plays the other app of a started activity: writes a picture to its output and returns it. */
    private static void answerWithPicture(Activity activity, String output) throws Exception {
        // Takes the oldest started-for-result intent that has not yet been answered, so two calls
        // answer two requests in the order they were made.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        Uri out = started.intent.getParcelableExtra(output);
        // The picture is written to the output path the screen chose, where the screen will read
        // it back.
        FileOutputStream file = new FileOutputStream(out.getPath());
        // A blank 300x300 PNG at quality 100 is enough for the upload to go through.
        Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file);
        file.close();
        // The result carries the same output Uri under the same key, in case the screen reads it
        // from the data rather than its own copy.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, new Intent().putExtra(output, out));
        Host.idle();
    }

    /** The device's media store, as far as a camera intent with a file output asks it (to scan the file). */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void aGroupIsCreatedFromNamePhotoAttributeAndPlace() throws Exception {
        // Registered under the media store's authority so the screen's calls to it reach this
        // class.
        Robolectric.buildContentProvider(MediaStoreProvider.class).create(MediaStore.AUTHORITY);
        // A made-up camera component with an image-capture filter lets the capture intent resolve;
        // the DEFAULT category is what implicit-intent resolution needs.
        ComponentName camera = new ComponentName("camera", "camera.Camera");
        shadowOf(FindApp.app.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(FindApp.app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // Fixes the location that the locate button will report, including its province and city.
        Places.at(22.5430, 114.0580, "广东省", "深圳市", "广东省深圳市福田区深南大道");
        final CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        type(create, "深南大道的现场");

        create.findViewById(R.id.iv_mGroupPhoto).performClick();
        // The first option of the photo popup leads to the camera.
        shadowOf(FindApp.app).getLatestPopupWindow().getContentView().findViewById(R.id.btn1_optionsSimplePop).performClick();
        answerWithPicture(create, MediaStore.EXTRA_OUTPUT);
        // After the first picture comes back, the screen starts a second request for result, and
        // it is answered the same way.
        answerWithPicture(create, MediaStore.EXTRA_OUTPUT);
        Host.waitFor(() -> "图片上传成功".equals(ShadowToast.getTextOfLatestToast()));

        create.findViewById(R.id.btn_mChooseGroupAttr).performClick();
        // Kept so the attribute screen's result can be delivered as the answer to this very
        // request.
        Intent choose = shadowOf(create).getNextStartedActivityForResult().intent;
        // Building the attribute screen from the request intent lets it run as if the create
        // screen had started it.
        final GroupAttrsActivity attrs = Robolectric.buildActivity(GroupAttrsActivity.class, choose).setup().get();
        final ViewGroup tags = (ViewGroup) attrs.findViewById(R.id.flow_mAttrs);
        Host.waitFor(() -> tags.getChildCount() > 0);
        // The third tag is chosen; the create screen must then show that tag's own text.
        tags.getChildAt(2).performClick();
        attrs.findViewById(R.id.btn_ok_actionbar).performClick();
        // Hands the attribute screen's result code and data back to the create screen as its
        // activity result.
        shadowOf(create).receiveResult(choose, shadowOf(attrs).getResultCode(), shadowOf(attrs).getResultIntent());
        assertEquals(((TextView) tags.getChildAt(2)).getText(), ((TextView) create.findViewById(R.id.tv_mGroupAttr)).getText());

        create.findViewById(R.id.btn_locate).performClick();
        // Locating is asynchronous; the location field gets text once the pinned place is
        // resolved.
        Host.waitFor(() -> ((TextView) create.findViewById(R.id.tv_mLocation)).length() > 0);

        create.findViewById(R.id.btn_mCreateGroup).performClick();
        // Creating is asynchronous too; a finished screen means the server accepted the group.
        Host.waitFor(create::isFinishing);
        assertEquals("现场创建成功", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_OK, shadowOf(create).getResultCode());
        // Queries a point about 0.0001 degrees from the pinned place, which should be close enough
        // to find the new group.
        String near = Host.call("/App/Group/GetGroup", Prefs.get("UserID"), Prefs.get("UserAuthorization"), "lat", "22.5431", "lng", "114.0581");
        // The stored group must carry the typed name, the pinned city, type 3 and a photo under
        // the server's res path.
        assertTrue(near, near.contains("深南大道的现场") && near.contains("\"city\":\"深圳市\"") && near.contains("\"type\":3") && near.contains("/res/"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void theNameMustHave4To15CharactersAndEveryFieldBeSet() throws Exception {
        CreateGroupActivity create = Robolectric.buildActivity(CreateGroupActivity.class).setup().get();
        // Trimmed to three characters this is too short; the spaces do not count toward the
        // length.
        type(create, "  abc  ");
        create.findViewById(R.id.btn_mCreateGroup).performClick();
        assertEquals("现场名字需在4-15字之间", ShadowToast.getTextOfLatestToast());
        // Trimmed to four characters the name passes, so the next rejection comes from the empty
        // photo, attribute and place.
        type(create, "  abcd  ");
        create.findViewById(R.id.btn_mCreateGroup).performClick();
        assertEquals("请补全现场信息", ShadowToast.getTextOfLatestToast());
        // Started without a request intent, because only its own checks are exercised here.
        GroupAttrsActivity attrs = Robolectric.buildActivity(GroupAttrsActivity.class).setup().get();
        final ViewGroup tags = (ViewGroup) attrs.findViewById(R.id.flow_mAttrs);
        Host.waitFor(() -> tags.getChildCount() > 0);
        // the attributes' text is 8dp: 16px at density 2
        assertEquals(16f, ((TextView) tags.getChildAt(0)).getTextSize(), 0.01f);
        // Confirming with nothing chosen must keep the screen open and show a toast.
        attrs.findViewById(R.id.btn_ok_actionbar).performClick();
        assertEquals("请选择现场属性", ShadowToast.getTextOfLatestToast());
        assertTrue(!attrs.isFinishing());
    }
}

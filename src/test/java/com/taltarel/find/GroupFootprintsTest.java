/*
 * Robolectric tests for GroupFootPrintsActivity and EditFootActivity, run against the in-process
 * server. picked builds the photo picker's reply: n copies of one path under SELECTED_PHOTOS.
 * writeWithPhotos fills the photo grid in two picker rounds, previews and removes photos, and
 * publishes. It then checks the server, the footprint cache and how WKUploadResourceRequest names
 * a file by default. listEditShareDelete takes one footprint through the list's cover, detail,
 * share, edit and delete, checking the server and the cache after each change.
 */
package com.taltarel.find;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.taltarel.find.activity.EditFootActivity;
import com.taltarel.find.activity.FootprintDetailActivity;
import com.taltarel.find.activity.GroupFootPrintsActivity;
import com.taltarel.find.activity.ImagePreviewActivity;
import com.taltarel.find.activity.ThirdPartyShareActivity;
import com.taltarel.find.retrofit.request.common.WKUploadResourceRequest;
import com.taltarel.find.retrofit.response.WKStringResponse;
import com.taltarel.find.service.WKFetchDataService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import javax.imageio.ImageIO;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J18 a group's footprints and J19 writing and editing one. */
@RunWith(RobolectricTestRunner.class)
public class GroupFootprintsTest extends FootHost {

    private static Intent picked(File photo, int n) {
        return new Intent().putStringArrayListExtra("SELECTED_PHOTOS", new ArrayList<>(Collections.nCopies(n, photo.getPath())));
    }

    /** J19: photos picked up to nine, previewed and removed; publishing uploads them and caches the footprint. */
    @Test
    public void writeWithPhotos() throws Exception {
        login();
        int g = Host.group(me(), "西湖边", 30, 120).getId();
        // Caches the current group before the editor opens, whose location then reads 西湖边.
        RuntimeEnvironment.getApplication().startService(new Intent(RuntimeEnvironment.getApplication(), WKFetchDataService.class)
                .setAction(WKFetchDataService.ACTION_GET_CURGROUP));
        Host.runServices();
        File photo = File.createTempFile("photo", ".png");
        // A real 8x6 PNG, so the upload has an actual file to send.
        ImageIO.write(new BufferedImage(8, 6, BufferedImage.TYPE_INT_RGB), "png", photo);

        EditFootActivity a = Robolectric.buildActivity(EditFootActivity.class, new Intent(RuntimeEnvironment.getApplication(), EditFootActivity.class)
                .putExtra("group_id", g).putExtra("type", 0)).setup().get();
        assertText("西湖边", a, R.id.location);
        GridView grid = (GridView) a.findViewById(R.id.grid_view);
        // Position 0 of the empty grid is the add tile, which opens the picker.
        grid.performItemClick(null, 0, 0);
        Intent picker = shadowOf(a).getNextStartedActivity();
        // Nine is the limit while no photos are chosen yet.
        assertEquals(9, picker.getIntExtra("MAX_COUNT", 0));
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, picked(photo, 4));
        // Four photos plus the add tile make five grid items.
        assertEquals(5, grid.getAdapter().getCount());
        // Position 4 is the add tile again, after the four photos.
        grid.performItemClick(null, 4, 4);
        picker = shadowOf(a).getNextStartedActivity();
        // The limit shrinks to 9 - 4 = 5.
        assertEquals(5, picker.getIntExtra("MAX_COUNT", 0));
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, picked(photo, 5));
        // Nine photos leave no add tile.
        assertEquals(9, grid.getAdapter().getCount());
        // The last item is a path String, not the add tile.
        assertTrue(grid.getAdapter().getItem(8) instanceof String);

        grid.performItemClick(null, 0, 0);
        // Tapping a photo previews it; the preview gets the path as a Uri.
        assertEquals(photo.getPath(), Host.next(a, ImagePreviewActivity.class).<android.net.Uri>getParcelableExtra("photo").getPath());
        // Removes the first photo seven times, from 9 down to 2; below nine the add tile returns,
        // giving three items.
        for (int left = 9; left > 2; left--) {
            grid.getAdapter().getView(0, null, grid).findViewById(R.id.remove_icon).performClick();
        }
        assertEquals(3, grid.getAdapter().getCount());

        ((EditText) a.findViewById(R.id.edit_text)).setText("第一条足记");
        a.findViewById(R.id.btn_ok_actionbar).performClick();
        // Publishing uploads the photos before posting, so completion is awaited through the
        // finishing screen.
        waitFor(a::isFinishing);
        assertEquals(a.getString(R.string.publish_success), ShadowToast.getTextOfLatestToast());
        JsonObject foot = call("/App/HistoryFoot/GetGroupFootList", "groupid", String.valueOf(g)).getAsJsonArray("data").get(0).getAsJsonObject();
        assertEquals("第一条足记", foot.get("content").getAsString());
        // The two remaining photos come back as two ';'-separated image URLs.
        assertEquals(2, foot.get("images").getAsString().split(";").length);
        assertEquals(0, foot.get("type").getAsInt());
        // The cached row also carries the group name and the same images string.
        assertEquals(1, rows("footprint_id = ? and group_name = ? and images = ?", foot.get("id").getAsString(), "西湖边", foot.get("images").getAsString()));

        // an upload from a file's path with no name set is named after the file, blocking or not
        WKUploadResourceRequest upload = new WKUploadResourceRequest();
        upload.setFullPath(photo.getPath());
        // The synchronous call returns the reply, whose data ends in / and the file's name.
        assertTrue(upload.call().getData().endsWith("/" + photo.getName()));
        // A one-element array, so the anonymous callback can set a value the test can read.
        String[] named = {null};
        upload = new WKUploadResourceRequest();
        upload.setFullPath(photo.getPath());
        upload.call(new Callback<WKStringResponse>() {
            @Override
            public void success(WKStringResponse reply, Response response) {
                named[0] = reply.getData();
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
        // The callback is delivered on the main looper, which waitFor keeps idling.
        waitFor(() -> named[0] != null);
        assertTrue(named[0].endsWith("/" + photo.getName()));
    }

    /** J18 and J19: the list, an item's share, edit (back asks first; made private) and delete. */
    @Test
    public void listEditShareDelete() throws Exception {
        login();
        int g = Host.group(me(), "灵隐寺", 30, 120).getId();
        // No images, so the list item falls back to the no-photo cover.
        long id = foot(me(), g, "旧的内容", "", 0);
        GroupFootPrintsActivity a = Robolectric.buildActivity(GroupFootPrintsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                GroupFootPrintsActivity.class).putExtra("groupid", String.valueOf(g))).setup().get();
        // The activity starts the fetch service; running it loads the list.
        Host.runServices();
        RecyclerView list = (RecyclerView) a.findViewById(R.id.list_mGroupFootprints);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertGone(a, R.id.guide_footprint);
        View item = row(list, 0);
        // with no photos, the cover is the no-photo picture
        Uri none = new Uri.Builder().scheme("res").path(String.valueOf(R.drawable.foot_no_pic_default)).build();
        // Compares Fresco image requests rather than pixels: the same URI gives the same request.
        assertTrue(((PipelineDraweeController) ((SimpleDraweeView) item.findViewById(R.id.iv_mFootPrintCover)).getController())
                .isSameImageRequest(Fresco.newDraweeControllerBuilder().setUri(none).build()));
        item.performClick();
        Intent detail = Host.next(a, FootprintDetailActivity.class);
        assertEquals(id, detail.getLongExtra("foot_id", 0));
        // An own footprint in the list opens as TYPE_PERSONAL.
        assertEquals(FootprintDetailActivity.TYPE_PERSONAL, detail.getIntExtra("type", -1));

        item.findViewById(R.id.iv_moreOptions).performClick();
        // In the options popup, the first button shares, the second edits and the third deletes.
        clickInPopup(R.id.btn1_optionsSimplePop);
        assertTrue(Host.next(a, ThirdPartyShareActivity.class).getStringExtra("extra_url").endsWith("?id=" + id));

        item.findViewById(R.id.iv_moreOptions).performClick();
        clickInPopup(R.id.btn2_optionsSimplePop);
        Intent edit = Host.next(a, EditFootActivity.class);
        EditFootActivity e = Robolectric.buildActivity(EditFootActivity.class, edit).setup().get();
        EditText text = (EditText) e.findViewById(R.id.edit_text);
        assertEquals("旧的内容", text.getText().toString());
        // Down then up make a full back press; the editor asks first instead of finishing.
        e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        e.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertFalse(e.isFinishing());
        // The negative answer keeps the editor open for the changes below.
        clickInPopup(R.id.btn_mNegative);
        text.setText("新的内容");
        ((CompoundButton) e.findViewById(R.id.toggle_button)).setChecked(false);
        e.findViewById(R.id.btn_ok_actionbar).performClick();
        waitFor(e::isFinishing);
        JsonObject saved = call("/App/HistoryFoot/GetPersonFoot", "id", String.valueOf(id)).getAsJsonObject("data");
        assertEquals("新的内容", saved.get("content").getAsString());
        assertEquals(1, saved.get("type").getAsInt());
        // The cache row is updated in place: type and content change under the same id.
        assertEquals(1, rows("footprint_id = ? and type = ? and content = ?", String.valueOf(id), "1", "新的内容"));

        item.findViewById(R.id.iv_moreOptions).performClick();
        clickInPopup(R.id.btn3_optionsSimplePop);
        // Confirms the delete in the popup opened by the third option.
        clickInPopup(R.id.btn_mPositive);
        waitFor(() -> rows("footprint_id = ?", String.valueOf(id)) == 0);
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, call("/App/HistoryFoot/GetMyFootList").getAsJsonObject("data").get("total").getAsInt());
        // The empty list brings back the guide view that was hidden earlier.
        waitFor(() -> a.findViewById(R.id.guide_footprint).getVisibility() == View.VISIBLE);
    }
}

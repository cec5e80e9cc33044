/*
 * Drives the collection list and its detail screen against the local server. The list test seeds
 * four server-side collections, one per type, and then opens the list on an emptied local table.
 * This forces the first-time sync and makes the row count predictable. It then checks rows,
 * tap-through and swipe-delete, both locally and on the server. The detail tests build the detail
 * screen straight from intent extras, one per type. For voice clips, ShadowMediaPlayer entries
 * registered up front decide whether loading succeeds and how long playback runs.
 */
package com.taltarel.find.activity;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.taltarel.find.Host;
import com.taltarel.find.R;
import com.taltarel.find.database.CollectionProvider;
import com.taltarel.find.retrofit.response.WKLoginResponse;
import com.taltarel.find.utils.Prefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J32: collections synced from the server the first time, listed by type, swiped away; one shown by its type. */
@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {

    /**
     * The link inside has no scheme, so the detail test can check how a bare host is turned into a
     * clickable link.
     */
    private static final String TEXT = "see www.vendor.example/menu now";

    /**
     * Builds the info JSON by plain concatenation, so key and value must not contain quotes. The
     * type numbers follow the rows checked below: 0 photo, 1 text, 2 url, 3 voice.
     */
    private static String collect(String from, int type, String key, String value) throws Exception {
        return Host.call("/App/Collect/Collect", Prefs.get("UserID"), Prefs.get("UserAuthorization"), "type", String.valueOf(type),
                "info", "{\"fromUserId\":\"" + from + "\",\"" + key + "\":\"" + value + "\"}");
    }

    /**
     * A page size of 100 is far above the four items seeded, so one page is enough to see whether
     * the deleted text is gone.
     */
    private static String list() throws Exception {
        return Host.call("/App/Collect/GetCollectList", Prefs.get("UserID"), Prefs.get("UserAuthorization"), "page", "1", "size", "100");
    }

    @Test
    public void syncedListedByTypeAndSwipedAway() throws Exception {
        // Photo and voice items point at files under the server's res path, so the app loads them
        // from the same server.
        String res = Host.server().url() + "/res/";
        Host.loginAs(Host.mobile());
        // the app's database helper outlives a test: start from an empty collection table
        RuntimeEnvironment.getApplication().getContentResolver().delete(CollectionProvider.CONTENT_URI, null, null);
        // A second account is the author of every item, and its ID is what the detail intent must
        // carry as user_id.
        WKLoginResponse.Info other = Host.register(Host.mobile(), "secret1");
        collect(other.getUserID(), 0, "url", res + "p.png");
        collect(other.getUserID(), 1, "content", TEXT);
        collect(other.getUserID(), 2, "url", "http://www.vendor.example/y");
        collect(other.getUserID(), 3, "url", res + "v.amr");

        // Built only after the four items exist on the server, so its first load must fetch all
        // four.
        final CollectionActivity screen = Robolectric.buildActivity(CollectionActivity.class).setup().get();
        final ListView list = (ListView) screen.findViewById(R.id.list_view);
        // Waits for the asynchronous sync; the count of 4 shows that every seeded type came
        // through once.
        Host.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4);
        // The sync records in preferences that it has run, which keeps later openings from
        // fetching again.
        assertTrue(Prefs.getDefaultPrefs().getBoolean("iscollectionload", false));
        // Lets pending main-thread work finish before rows are read by position with getChildAt.
        Host.idle();

        // each type has its own row: photo, text (the text), url (the url), voice
        int text = -1;
        // Row order is not assumed; each row is checked against its own view type, and the text
        // row's index is remembered for the tap and swipe steps.
        for (int i = 0; i < 4; i++) {
            View row = list.getChildAt(i);
            int type = list.getAdapter().getItemViewType(i);
            // Only photo rows have a photo view, and only text and url rows have a content view,
            // so a wrong layout for a type fails here.
            assertEquals(type == 0, row.findViewById(R.id.photo) != null);
            assertEquals(type == 1 || type == 2, row.findViewById(R.id.content) != null);
            if (type == 1) {
                text = i;
                assertEquals(TEXT, ((TextView) row.findViewById(R.id.content)).getText().toString());
            }
            if (type == 2) {
                assertEquals("http://www.vendor.example/y", ((TextView) row.findViewById(R.id.content)).getText().toString());
            }
        }

        // a tap opens the detail with the author's name
        shadowOf(list).performItemClick(text);
        // The tap is expected to start exactly this activity, carrying the row's type and content.
        Intent detail = shadowOf(screen).getNextStartedActivity();
        assertEquals(CollectionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(1, detail.getIntExtra("type", -1));
        assertEquals(TEXT, detail.getStringExtra("content"));
        // The author ID is the fromUserId given to collect, not the logged-in user's ID.
        assertEquals(other.getUserID(), detail.getStringExtra("user_id"));

        // swiping the text row left shows "删除"; a tap removes it here and on the server
        View row = list.getChildAt(text);
        // The touch starts 20px inside the row's right edge at its vertical middle, so the 200px
        // move left stays on the same row.
        float x = row.getWidth() - 20, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // A down event followed by a move 50ms later is enough for the list to treat it as a left
        // swipe and show its popup.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x - 200, y, 0));
        // The delete action is taken as the first child of the latest popup's content view.
        View delete = ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0);
        assertEquals("删除", ((TextView) delete).getText().toString());
        delete.performClick();
        // Both conditions must hold: the adapter has dropped to 3, and the server's list no longer
        // contains the text's link.
        Host.waitFor(() -> list.getAdapter().getCount() == 3 && !list().contains("vendor.example/menu"));
        // The content provider must also hold 3 rows, so the delete reaches the local table and
        // not only the adapter.
        assertEquals(3, screen.getContentResolver().query(CollectionProvider.CONTENT_URI, null, null, null, null).getCount());
    }

    /**
     * Returns the controller rather than the activity so a caller can drive the lifecycle later,
     * as the release check does with pause, stop and destroy.
     */
    private static ActivityController<CollectionDetailActivity> detailScreen(int type, String content) {
        Intent intent = new Intent().putExtra("type", type).putExtra("content", content)
                .putExtra("user_name", "amy").putExtra("user_avatar", "").putExtra("date", "2024-05-01 10:00:00");
        return Robolectric.buildActivity(CollectionDetailActivity.class, intent).setup();
    }

    /**
     * For checks that need only the created screen.
     */
    private static CollectionDetailActivity detail(int type, String content) {
        return detailScreen(type, content).get();
    }

    @Test
    public void detailShowsEachType() throws Exception {
        // Same res base as the list test, so the photo preview Uri can be compared exactly.
        String res = Host.server().url() + "/res/";
        // text: its link opens in LoadUrlActivity (find://), "分享" shares the link, a long press copies
        CollectionDetailActivity text = detail(1, TEXT);
        TextView content = (TextView) text.findViewById(R.id.content);
        URLSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), URLSpan.class);
        // The bare host in TEXT becomes a link with the find scheme, which the manifest routes to
        // LoadUrlActivity.
        assertEquals("find://www.vendor.example/menu", links[0].getURL());
        TextView share = (TextView) text.findViewById(R.id.btn_ok_actionbar);
        assertEquals("分享", share.getText().toString());
        share.performClick();
        Intent shared = shadowOf(text).getNextStartedActivity();
        assertEquals(ThirdPartyShareActivity.class.getName(), shared.getComponent().getClassName());
        // Only the link found in the text is shared, without the words around it or a scheme.
        assertEquals("www.vendor.example/menu", shared.getStringExtra("extra_url"));
        // A long press opens a popup whose first child copies the whole text to the clipboard.
        content.performLongClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).getChildAt(0).performClick();
        ClipboardManager clipboard = (ClipboardManager) text.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(TEXT, clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // url: shown as a link, nothing to share
        CollectionDetailActivity url = detail(2, "http://www.vendor.example/y");
        // A url item reuses the content view, but without a share button.
        assertEquals(View.VISIBLE, url.findViewById(R.id.content).getVisibility());
        assertEquals(View.GONE, url.findViewById(R.id.btn_ok_actionbar).getVisibility());

        // photo: a tap previews it
        CollectionDetailActivity photo = detail(0, res + "p.png");
        photo.findViewById(R.id.photo).performClick();
        Intent preview = shadowOf(photo).getNextStartedActivity();
        assertEquals(ImagePreviewActivity.class.getName(), preview.getComponent().getClassName());
        // The preview receives the photo's address as a Uri extra, not as a string.
        assertEquals(Uri.parse(res + "p.png"), preview.getParcelableExtra("photo"));

        // voice: play, then the clip ends and the button shows "play" again
        Uri voice = Uri.parse(res + "v.amr");
        // Registering a 1000ms clip lets the shadow player prepare this Uri; without an entry,
        // playback would not start.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), voice),
                new ShadowMediaPlayer.MediaInfo(1000, 0));
        CollectionDetailActivity sound = detail(3, voice.toString());
        assertEquals(View.VISIBLE, sound.findViewById(R.id.sound_layout).getVisibility());
        ImageView play = (ImageView) sound.findViewById(R.id.play);
        play.performClick();
        // Drawables are compared by constant state because getDrawable returns a new instance each
        // time.
        assertEquals(sound.getDrawable(R.drawable.sound_stop).getConstantState(), play.getDrawable().getConstantState());
        // Advancing the main looper 2 seconds moves past the 1000ms clip, so its completion
        // callback resets the button.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(sound.getDrawable(R.drawable.sound_play).getConstantState(), play.getDrawable().getConstantState());
    }

    /** A voice clip that can't be loaded (no network) leaves the screen standing; a playing one is released with its screen. */
    @Test
    public void detailVoiceUnloadableOrReleased() throws Exception {
        String res = Host.server().url() + "/res/";
        Uri lost = Uri.parse(res + "lost.amr");
        // setDataSource for this Uri throws IOException, which the screen has to absorb on the
        // click below.
        ShadowMediaPlayer.addException(DataSource.toDataSource(RuntimeEnvironment.getApplication(), lost), new IOException("no network"));
        CollectionDetailActivity unloadable = detail(3, lost.toString());
        unloadable.findViewById(R.id.play).performClick();
        // The screen still shows its sound layout after the failed load, which shows the exception
        // did not take it down.
        assertEquals(View.VISIBLE, unloadable.findViewById(R.id.sound_layout).getVisibility());

        Uri voice = Uri.parse(res + "v.amr");
        // A 60-second clip is still playing when the screen is torn down, so release happens
        // during playback.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(RuntimeEnvironment.getApplication(), voice),
                new ShadowMediaPlayer.MediaInfo(60000, 0));
        ActivityController<CollectionDetailActivity> sound = detailScreen(3, voice.toString());
        sound.get().findViewById(R.id.play).performClick();
        // Reads the activity's private player field by reflection so its shadow state can be
        // checked.
        MediaPlayer player = ReflectionHelpers.getField(sound.get(), "mediaPlayer");
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(player).getState());
        // Walking the lifecycle down to destroy must bring the player to END, the state that
        // release() leaves it in.
        sound.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(player).getState());
    }
}

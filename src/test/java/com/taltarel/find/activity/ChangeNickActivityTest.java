/*
 * Checks the nickname form's length rule through its commit button. The same activity instance is
 * reused, so each step depends on the text left by the step before, and each rejection is read
 * from the latest toast.
 */
package com.taltarel.find.activity;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import com.taltarel.find.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The remark that ChangeNickActivity hands back has 1 to 15 characters. */
@RunWith(RobolectricTestRunner.class)
public class ChangeNickActivityTest {

    @Test
    public void aRemarkHasOneToFifteenCharacters() {
        // setup() runs the activity through create, start and resume, so its views exist and
        // clicks reach their listeners.
        ChangeNickActivity change = Robolectric.buildActivity(ChangeNickActivity.class).setup().get();
        EditText edit = (EditText) change.findViewById(R.id.edit_text);
        View commit = change.findViewById(R.id.btn_ok_actionbar);
        // The field is still empty here, which is the zero-length case.
        commit.performClick();
        assertEquals("您还没输入昵称", ShadowToast.getTextOfLatestToast());
        // Ten characters plus six makes sixteen, one over the limit.
        edit.setText("一二三四五六七八九十一二三四五六");
        commit.performClick();
        assertEquals("昵称太长", ShadowToast.getTextOfLatestToast());
        // A rejected commit must leave the screen open, so a toast alone is not enough to pass.
        assertFalse(change.isFinishing());

        // Fifteen characters, the upper bound, is accepted and closes the screen.
        edit.setText("一二三四五六七八九十一二三四五");
        commit.performClick();
        assertTrue(change.isFinishing());
        // The result is checked through the shadow because a finishing activity hands it back only
        // to a caller, and there is none here.
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        assertEquals("一二三四五六七八九十一二三四五", shadowOf(change).getResultIntent().getStringExtra("result_nick"));
    }
}

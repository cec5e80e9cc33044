/*
 * Tests the time wall screen and the ball motion behind it, both through the static
 * TimewallView.ballList. wall builds a group with two footprints through the test host and likes
 * one of them twice. It then opens TimeWallActivity, waits for the list to fill and taps the ball
 * to check the detail intent. bounceAndCollision puts four hand-built balls into the same list,
 * runs a real BallThread for about 100 ms, and checks their headings and positions afterwards.
 */
package com.taltarel.find;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.taltarel.find.activity.FootprintDetailActivity;
import com.taltarel.find.activity.TimeWallActivity;
import com.taltarel.find.view.layout.bounceview.Ball;
import com.taltarel.find.view.layout.bounceview.BallThread;
import com.taltarel.find.view.layout.bounceview.CrashValues;
import com.taltarel.find.view.layout.bounceview.TimewallView;
import com.taltarel.find.view.layout.bounceview.Trifunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** J22: the time wall, and the balls' bounce and collision. */
@RunWith(RobolectricTestRunner.class)
public class TimeWallTest extends FootHost {

    /** The group's public footprints become balls sized by their likes; a tap opens one. */
    @Test
    public void wall() throws Exception {
        login();
        String[] author = otherUser();
        int g = Host.group(author, "白堤", 30, 120).getId();
        // The last argument differs between the two footprints. Only this one, made with 0, is
        // expected on the wall.
        long liked = foot(author, g, "公开", "", 0);
        foot(author, g, "私密", "", 1);
        // Two likes come in: one from the logged-in user and one from another new user. The ball's
        // radius below is expected to follow from that count.
        call("/App/HistoryFoot/LoveFoot", "id", String.valueOf(liked));
        callAs(otherUser(), "/App/HistoryFoot/LoveFoot", "id", String.valueOf(liked));

        ActivityController<TimeWallActivity> c = Robolectric.buildActivity(TimeWallActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TimeWallActivity.class).putExtra("group_id", g)).setup();
        try {
            // The balls are filled in after the activity loads its footprints, so the test polls.
            // A count of 1 shows that the second footprint was left out.
            waitFor(() -> TimewallView.ballList.size() == 1);
            Ball ball = TimewallView.ballList.get(0);
            assertEquals(liked, ball.getFootprintId());
            assertEquals(CrashValues.size2, ball.getRadius());

            TimewallView wall = (TimewallView) c.get().findViewById(R.id.time_wall);
            long now = SystemClock.uptimeMillis();
            // Only an ACTION_UP at the ball's centre is dispatched. The wall is expected to open
            // the footprint from that event alone.
            wall.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, ball.getxAxis(), ball.getyAxis(), 0));
            Intent detail = Host.next(c.get(), FootprintDetailActivity.class);
            assertEquals(liked, detail.getLongExtra("foot_id", 0));
            assertEquals(FootprintDetailActivity.TYPE_COMMON, detail.getIntExtra("type", -1));
        } finally {
            // Torn down in finally, so the activity stops even when an assertion fails.
            c.pause().stop().destroy();
        }
    }

    private static Ball ball(float x, float y, int angle, int order) {
        Ball ball = new Ball(RuntimeEnvironment.getApplication(), x, y, Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        ball.setLoveCount(0);
        ball.setAngle(angle);
        ball.setOrder(order);
        return ball;
    }

    /** A ball at a wall turns back off it; two balls that meet swap headings and part. */
    @Test
    public void bounceAndCollision() throws Exception {
        // Both calls are made for their effects, before any CrashValues static is read below.
        Trifunction.getInstance();
        CrashValues.getInstance(RuntimeEnvironment.getApplication());
        int r = CrashValues.size0;
        int midY = (CrashValues.fieldTop + CrashValues.fieldBottom) / 2;
        // This ball's edge starts one pixel past the left wall, heading 150. The bounce should
        // mirror it to 180 − 150 = 30, and its x must then grow.
        Ball left = ball(CrashValues.fieldLeft + r - 1, midY, 150, 0);
        // This ball starts one pixel past the top wall, heading 270. It is expected back at 360 −
        // 270 = 90, with y growing.
        Ball top = ball(CrashValues.fieldRight / 2f, CrashValues.fieldTop + r - 1, 270, 1);
        // a and b start 1.5r apart, so they overlap at once: for r = 20 that is 30 px against the
        // 40 px their radii need. They head toward each other at 0 and 180, should swap headings,
        // and must end at least 2r apart.
        Ball a = ball(CrashValues.fieldRight / 2f - r, midY, 0, 2);
        Ball b = ball(CrashValues.fieldRight / 2f + r / 2f, midY, 180, 3);
        // ballList is static and read by the thread, so it is cleared both before and after this
        // run.
        TimewallView.ballList.clear();
        TimewallView.ballList.add(left);
        TimewallView.ballList.add(top);
        TimewallView.ballList.add(a);
        TimewallView.ballList.add(b);
        BallThread thread = new BallThread();
        thread.start();
        // The thread moves the balls for about 100 ms. Joining after stopping it means the reads
        // below see its final state.
        Thread.sleep(100);
        thread.setRunning(false);
        thread.join();
        TimewallView.ballList.clear();

        assertEquals(30, left.getAngle());
        assertTrue(left.getxAxis() > CrashValues.fieldLeft + r - 1);
        assertEquals(90, top.getAngle());
        assertTrue(top.getyAxis() > CrashValues.fieldTop + r - 1);
        assertEquals(180, a.getAngle());
        assertEquals(0, b.getAngle());
        assertTrue(b.getxAxis() - a.getxAxis() >= 2 * r);
    }
}

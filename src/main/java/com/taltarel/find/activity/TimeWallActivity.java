/*
 * Builds the time wall. It fetches the public footprints of the group given in "group_id", turns
 * each one into a moving ball drawn by TimewallView, and fetches the current user's wallpaper for
 * the image view behind the wall. The ball list is static in TimewallView, so it is emptied first
 * and the touch handler reads it directly. A footprint becomes a ball either at once or after its
 * avatar downloads, so balls arrive in any order and addBall is synchronized. The drawing thread
 * runs only between onResume and onPause.
 */
package com.taltarel.find.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.taltarel.find.FindApp;
import com.taltarel.find.R;
import com.taltarel.find.asynctasks.DownloadFileTask;
import com.taltarel.find.retrofit.request.foot.WKTimeWallRequest;
import com.taltarel.find.retrofit.request.group.WKGetTimeWallBgRequest;
import com.taltarel.find.retrofit.response.WKStringResponse;
import com.taltarel.find.retrofit.response.WKTimeWallResponse;
import com.taltarel.find.utils.Utils;
import com.taltarel.find.view.layout.bounceview.Ball;
import com.taltarel.find.view.layout.bounceview.CrashValues;
import com.taltarel.find.view.layout.bounceview.TimewallView;
import com.taltarel.find.view.layout.bounceview.Trifunction;

import java.util.ArrayList;
import java.util.Random;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * 时光墙: 现场里公开的足记, 每条是一个作者头像球, 被赞越多球越大; 球在墙上移动、碰撞, 点一个球看这条足记.
 * 墙的背景来自当前用户的时光墙壁纸.
 */
public class TimeWallActivity extends BaseActivity implements View.OnTouchListener {
    private TimewallView timewallView;
    private SimpleDraweeView backgroundView;
    private final Random random = new Random();
    /**
     * Counts the balls added to this wall; each ball takes the next value as its order, starting
     * at 0.
     */
    private int ballOrder = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_wall);
        findViewById(R.id.btn_back_actionbar).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title_actionbar)).setText(R.string.time_wall);
        backgroundView = (SimpleDraweeView) findViewById(R.id.time_wall_bg);
        timewallView = (TimewallView) findViewById(R.id.time_wall);
        // The surface is cleared to transparent on each frame, so the background shows through.
        timewallView.setZOrderOnTop(true);
        timewallView.getHolder().setFormat(PixelFormat.TRANSPARENT);
        timewallView.setOnTouchListener(this);

        // The balls move by these tables and grow by these sizes; both must exist first.
        Trifunction.getInstance();
        CrashValues.getInstance(this);
        // The ball list is shared by every wall, so the last wall's balls go first.
        timewallView.removeAll();

        // Without the extra, the group id is 0.
        WKTimeWallRequest.call(getIntent().getIntExtra("group_id", 0), new Callback<WKTimeWallResponse>() {
            @Override
            public void success(WKTimeWallResponse wkTimeWallResponse, Response response) {
                // A 200 with no data is treated as a failure and shows the message.
                if (wkTimeWallResponse.getResultcode() == 200 && wkTimeWallResponse.getData() != null) {
                    for (WKTimeWallResponse.Info info : wkTimeWallResponse.getData()) {
                        loadBall(info);
                    }
                } else {
                    Utils.toast(wkTimeWallResponse.getMessage());
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Utils.toast(error.toString());
            }
        });
        // The wallpaper is optional: a failure or an empty address keeps the layout's background,
        // and no toast is shown.
        WKGetTimeWallBgRequest.call(FindApp.currentUser.getId(), new Callback<WKStringResponse>() {
            @Override
            public void success(WKStringResponse wkStringResponse, Response response) {
                if (wkStringResponse.getResultcode() == 200 && !TextUtils.isEmpty(wkStringResponse.getData())) {
                    backgroundView.setImageURI(Uri.parse(wkStringResponse.getData()));
                }
            }

            @Override
            public void failure(RetrofitError error) {
            }
        });
    }

    /**
     * Fetches the author's avatar and adds the footprint's ball; without an avatar the ball shows
     * the default picture.
     */
    private void loadBall(final WKTimeWallResponse.Info info) {
        // With no image address there is nothing to download, so the ball is added at once.
        if (TextUtils.isEmpty(info.getImage())) {
            addBall(info, null);
            return;
        }
        // execute receives the footprint id and the image address, and addBall runs only from
        // onSuccess, so a failed download adds no ball.
        new DownloadFileTask(new DownloadFileTask.DownLoadListener() {
            @Override
            public void onSuccess(String path, String fileName, Bitmap bitmap) {
                addBall(info, bitmap);
            }
        }).execute(String.valueOf(info.getId()), info.getImage());
    }

    /**
     * Synchronized so that only one caller at a time reads and increments ballOrder, which keeps
     * every order unique.
     */
    private synchronized void addBall(WKTimeWallResponse.Info info, Bitmap avatar) {
        if (avatar == null) {
            avatar = BitmapFactory.decodeResource(getResources(), R.drawable.ic_foot_loading);
        }
        // A random place inside the field, far enough from the edges for the largest ball.
        int margin = CrashValues.size4;
        // For example, with fieldLeft 0, fieldRight 1000 and size4 100, x falls in [100, 900); y
        // is chosen the same way between fieldTop and fieldBottom.
        float x = CrashValues.fieldLeft + margin + random.nextFloat() * (CrashValues.fieldRight - CrashValues.fieldLeft - 2 * margin);
        float y = CrashValues.fieldTop + margin + random.nextFloat() * (CrashValues.fieldBottom - CrashValues.fieldTop - 2 * margin);
        Ball ball = new Ball(this, x, y, avatar);
        ball.setFootprintId(info.getId());
        // Post-increment: the first ball gets 0 and the next gets 1.
        ball.setOrder(ballOrder++);
        ball.setLoveCount(info.getLovecount());
        timewallView.addMoveBall(ball);
    }

    @Override
    protected void onResume() {
        super.onResume();
        timewallView.startThread();
    }

    @Override
    protected void onPause() {
        super.onPause();
        timewallView.pauseThread();
    }

    /**
     * A tap on a ball opens its footprint, as another user's footprint.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Iterates over a copy, so changes to the shared list during the scan do not affect
            // the loop.
            for (Ball ball : new ArrayList<>(TimewallView.ballList)) {
                float dx = event.getX() - ball.getxAxis(), dy = event.getY() - ball.getyAxis();
                // Hit test without a square root: the tap is inside when the squared distance is
                // at most the squared radius. For example, radius 50 and offset (30, 40) give 900
                // + 1600 = 2500 ≤ 2500, a hit on the edge.
                if (dx * dx + dy * dy <= ball.getRadius() * ball.getRadius()) {
                    Intent intent = new Intent(this, FootprintDetailActivity.class);
                    intent.putExtra(FootprintDetailActivity.EXTRA_FOOT_ID, ball.getFootprintId());
                    intent.putExtra(FootprintDetailActivity.EXTRA_TYPE, FootprintDetailActivity.TYPE_COMMON);
                    startActivity(intent);
                    // Only the first hit in list order opens, so a tap on overlapping balls opens
                    // one footprint.
                    break;
                }
            }
        }
        // Returning true claims the gesture from ACTION_DOWN onward, which is what lets this
        // listener receive the later ACTION_UP.
        return true;
    }
}

/*
 * A SurfaceView hosting the bouncing balls. It keeps them in a static Vector that is also iterated
 * by BallThread, which moves them, and by doDraw, which paints them. startThread creates a fresh
 * DrawThread and BallThread, and pauseThread stops both. The surface callbacks only log, so the
 * owner must call these two methods to match the surface's lifecycle.
 */
package com.taltarel.find.view.layout.bounceview;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.taltarel.find.utils.Logger;

import java.util.List;
import java.util.Vector;

public class TimewallView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Static and synchronized per call, so every instance and both worker threads share one list.
	 */
	public static List<Ball> ballList = new Vector<Ball>(); //공 리스트
	private BallThread ballThread; //이동 스레드
	private DrawThread drawThread; //그리기 스레드
	private static int ballCount=0; //공갯수
	
	public TimewallView(Context context) {
		this(context, null);
	}
	
	public TimewallView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this); //서페이스 콜백 등록
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		Logger.d("surface created");

	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		Logger.d("surface changed");
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {

		Logger.d("surface destroyed");
	}

	public void doDraw(Canvas canvas) {

		if (ballList != null) {
			for (Ball ball : ballList) {
				ball.draw(canvas); //공 그리기
			}
		}
	}

	public void addMoveBall(Ball ball) {
		if (ballList == null)
			ballList = new Vector<Ball>();
		// ballCount changes alongside each add, remove and clear, and is never read in this class.
		ballCount++;
		ballList.add(ball);
	}

	public void removeBall(Ball ball) {
		ballList.remove(ball);
		ballCount--;
	}

	public void removeAll() {
		if (ballList != null) {
			ballList.clear();
		}
		ballCount=0;
	}

	/**
	 * Clearing running lets each thread finish its current loop and exit; the references are
	 * dropped so startThread builds new ones.
	 */
	public void pauseThread() {
		if (ballThread != null) {
			if (ballThread.isRunning()) {
				ballThread.setRunning(false);
				ballThread = null;
			}
		}
		if (drawThread != null) {
			if (drawThread.isRunning()) {
				drawThread.setRunning(false);
				drawThread = null;
			}
		}
	}

	/**
	 * Each call makes new thread objects, because a Java Thread cannot be started twice.
	 */
	public void startThread() {
		drawThread = new DrawThread(this, getHolder());
		ballThread = new BallThread();
		drawThread.start();
		ballThread.start();
		drawThread.setRunning(true);
		ballThread.setRunning(true);
	}
	
}

/*
 * Draw loop for TimewallView: each pass locks the surface's canvas, clears it, has the view draw a
 * frame, posts the frame, then calls CrashValues.sleep. It runs until setRunning(false). running
 * is volatile, so that call from another thread is seen by the loop.
 */
package com.taltarel.find.view.layout.bounceview;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.SurfaceHolder;

//공을 화면에 그림
public class DrawThread extends Thread {
	private final TimewallView view;
	private final SurfaceHolder holder;
	/**
	 * True from the start, because TimewallView starts the thread before it sets running.
	 */
	private volatile boolean running = true;

	public DrawThread(TimewallView view, SurfaceHolder holder) {
		this.view = view;
		this.holder = holder;
	}

	@Override
	public void run() {
		while (running) {
			// No canvas until the surface exists.
			Canvas canvas = holder.lockCanvas();
			if (canvas != null) {
				try {
					// Cleared to transparent, so what lies behind the surface shows between the balls.
					canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
					view.doDraw(canvas);
				} catch (Exception e) {
					// A failing frame is printed and still posted, and the loop goes on.
					e.printStackTrace();
				} finally {
					holder.unlockCanvasAndPost(canvas);
				}
			}
			CrashValues.sleep();
		}
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;
	}
}

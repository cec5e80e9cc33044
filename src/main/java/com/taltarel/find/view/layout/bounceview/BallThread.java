/*
 * Runs the ball animation step on its own thread, looping while running is true. Each pass
 * advances every ball in the static TimewallView.ballList along its angle. It then bounces the
 * ball off the field edges held in CrashValues, or, if no edge was touched, resolves overlaps with
 * balls of lower order. Angles are plain degrees, and every change made here goes through the Ball
 * setters.
 */
package com.taltarel.find.view.layout.bounceview;

//지정된 속도, 각도에 따라 공을 이동시킴
public class BallThread extends Thread {
	/**
	 * Volatile because TimewallView.pauseThread writes it from another thread while run reads it
	 * each loop.
	 */
	private volatile boolean running;

	public BallThread() {
		this.running = true;
	}

	@Override
	public void run() {
		while (running) {
			moveBall();
			try {
				Thread.sleep(1);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * If anything throws during the pass, such as a ConcurrentModificationException when the
	 * Vector changes mid-iteration, the rest of that pass is skipped and the next loop starts
	 * over.
	 */
	private void moveBall() {
		try{
		for (Ball ball : TimewallView.ballList) {
			moveBall(ball);
			checkCrash(ball);
		}
		}catch (Exception e){
			e.printStackTrace();
		}
	}

	private void moveBall(Ball ball) {
		ball.setxAxis(ball.getxAxis() + (float) (CrashValues.velocity * Trifunction.cos(ball.getAngle()))); // 이전 위치에 지정된 속도만큼의 가중치 각도/속도별 x,y 축 증가량을 더해 다음 위치를 구함
		ball.setyAxis(ball.getyAxis() + (float) (CrashValues.velocity * Trifunction.sin(ball.getAngle())));
	}

	/**
	 * Only one edge is handled per call because of the else-if chain. Near the left edge, an angle
	 * of 120 becomes 180 - 120 = 60, and 200 becomes 540 - 200 = 340. It still returns true when
	 * the angle already points away from that edge.
	 */
	private boolean checkForEdge(Ball ball) {
		boolean isCrashed = true;

		if (ball.getxAxis() <= CrashValues.fieldLeft + ball.getRadius()) {
			if (ball.getAngle() > 90 && ball.getAngle() <= 180) {
				ball.setAngle((CrashValues.degree / 2) - ball.getAngle());
			} else if (ball.getAngle() > 180 && ball.getAngle() < 270) {
				ball.setAngle(CrashValues.degree + CrashValues.degree / 2 - ball.getAngle());
			}

		} else if (ball.getxAxis() >= CrashValues.fieldRight - ball.getRadius()) {
			if (ball.getAngle() >= 0 && ball.getAngle() < 90) {
				ball.setAngle((CrashValues.degree / 2) - ball.getAngle());
			} else if (ball.getAngle() > 270 && ball.getAngle() < 360) {
				ball.setAngle(CrashValues.degree + CrashValues.degree / 2 - ball.getAngle());
			}

		} else if (ball.getyAxis() <= CrashValues.fieldTop + ball.getRadius()) {
			if (ball.getAngle() > 180 && ball.getAngle() < 360) {
				ball.setAngle(CrashValues.degree - ball.getAngle());
			}
		} else if (ball.getyAxis() >= CrashValues.fieldBottom - ball.getRadius()) {
			if (ball.getAngle() > 0 && ball.getAngle() < 180) {
				ball.setAngle(CrashValues.degree - ball.getAngle());
			}
		} else {
			isCrashed = false;
		}

		return isCrashed;
	}

	/**
	 * A ball touching an edge this tick skips the ball-to-ball check.
	 */
	private void checkCrash(Ball ball) {
		if (!checkForEdge(ball)) {
			checkForCrash(ball);
		}
	}

	private void checkForCrash(Ball checkball) {
		if (TimewallView.ballList != null) {
			for (Ball ball : TimewallView.ballList) {
				if (checkball.getOrder() > ball.getOrder()) {
					if (isCrash(ball, checkball)) {
						handleCrash(ball, checkball);
					}
				}
			}
		}
	}

	/**
	 * Swaps the two headings, then steps only ballB along its new heading until the circles no
	 * longer overlap.
	 */
	private void handleCrash(Ball ballA, Ball ballB) {
		int angle = ballB.getAngle();
		ballB.setAngle(ballA.getAngle());
		ballA.setAngle(angle);
		moveBall(ballB);
		while (!isSeparated(ballA, ballB)) {
			moveBall(ballB);
		}
	}

	private boolean isSeparated(Ball ball1, Ball ball2) {
		return !isCrash(ball1, ball2);
	}

	/**
	 * Compares squared distances to avoid a square root. Centres 3 and 4 apart give 25, and radii
	 * 2 and 3 give 5 squared, also 25, so touching counts as a crash.
	 */
	private boolean isCrash(Ball ball1, Ball ball2) {
		return ((pow(ball1.getxAxis() - ball2.getxAxis())) + pow(ball1.getyAxis() - ball2.getyAxis()) <= pow(ball1.getRadius() + ball2.getRadius()));
	}

	private float pow(float x) {
		return x * x;
	}

	public boolean isRunning() {
		return running;
	}

	public void setRunning(boolean running) {
		this.running = running;

	}
}

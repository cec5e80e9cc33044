/*
 * Represents one circular, image-filled ball drawn on a Canvas, holding its centre, heading angle,
 * collision order and love count. The love count chooses the radius, and setLoveCount then crops
 * and scales the bitmap into a BitmapShader. The x and y setters keep that shader's translation
 * matrix aligned, so the image travels with the circle. draw fills the circle with the shader and
 * strokes a green outline on top.
 */
package com.taltarel.find.view.layout.bounceview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import java.util.Random;

public class Ball {
	private int loveCount;
	private int order;// 충돌순서, 낮은 순서의 공이 높은 순서의 공 밀어냄
	private int radius = 60;
	private Bitmap bitmap;
	private Paint paint;
	BitmapShader bitmapShader;
	private Paint borderPaint;
	private float xAxis;
	private float yAxis;
	/**
	 * Heading in degrees, starting at a random value from 0 to 359; BallThread rewrites it when
	 * the ball meets a wall or another ball.
	 */
	private int angle;
	private int strokeWidth;
	private long footprintId;
	/**
	 * Offsets the shader so the scaled bitmap's top-left corner sits at (x - radius, y - radius),
	 * the corner of the circle's bounding square.
	 */
	private Matrix localMatrix;
	private Context context; 

	public Ball(Context context, float xAxis, float yAxis, Bitmap bitmap) {
		this.context=context;
		this.xAxis = xAxis;
		this.yAxis = yAxis;
		this.bitmap = bitmap;
		strokeWidth=5;
		localMatrix = new Matrix();
		borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
		borderPaint.setColor(Color.parseColor("#498F7D"));
		borderPaint.setStyle(Paint.Style.STROKE);
		borderPaint.setStrokeWidth(strokeWidth);
		angle = new Random().nextInt(360);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

	}

	/**
	 * bitmapShader is created only in updateSize, which only setLoveCount calls, so setLoveCount
	 * must run before the first draw.
	 */
	public void draw(Canvas canvas) {
		bitmapShader.setLocalMatrix(localMatrix);
		paint.setShader(bitmapShader);
		canvas.drawCircle(xAxis, yAxis, radius, paint);
		canvas.drawCircle(xAxis, yAxis, radius, borderPaint);
	}

	public float getyAxis() {
		return yAxis;
	}

	public void setyAxis(float yAxis) {
		// The matrix is set before the field, using the current x, so moving along one axis never
		// shifts the image on the other.
		localMatrix.setTranslate(getxAxis()-radius,yAxis-radius);
		this.yAxis = yAxis;
	}

	public float getxAxis() {
		return xAxis;
	}

	public void setxAxis(float xAxis) {
		localMatrix.setTranslate(xAxis-radius,getyAxis()-radius);
		this.xAxis = xAxis;
	}

	public int getAngle() {
		return angle;
	}

	public void setAngle(int angle) {
		this.angle = angle;
	}

	public int getOrder() {
		return order;
	}

	public void setOrder(int order) {
		this.order = order;
	}

	public int getRadius() {
		return radius;
	}

	public void setRadius(int radius) {
		this.radius = radius;
	}

	public long getFootprintId() {
		return footprintId;
	}

	public void setFootprintId(long footprintId) {
		this.footprintId = footprintId;
	}

	public int getLoveCount() {
		return loveCount;
	}

	/**
	 * Buckets the count into a radius: 0 uses size0, 1 uses size1, 2 to 5 use size2, 6 to 20 use
	 * size3, and anything larger uses size4. A negative count also lands in the size2 branch, so a
	 * count of 3 and a count of -1 both give the 35dp radius.
	 */
	public void setLoveCount(int loveCount) {
		this.loveCount = loveCount;
		if(loveCount==0){
			setRadius(CrashValues.size0);
		}else if(loveCount==1){
			setRadius(CrashValues.size1);
		}else if(loveCount<=5){
			setRadius(CrashValues.size2);
		}else if(loveCount<=20){
			setRadius(CrashValues.size3);
		}else{
			setRadius(CrashValues.size4);
		}
		localMatrix.setTranslate(xAxis-radius, yAxis-radius);
		updateSize();
	}
	
	private void updateSize() {
		// The larger ratio makes the shorter side reach the diameter. For a 200x300 bitmap and
		// radius 60, the ratios are 0.4 and 0.6, so scale is 0.6, and the 200x200 square then
		// becomes 120x120.
		float scale = Math.max(((float)radius*2) / bitmap.getHeight(), ((float)radius*2) / bitmap.getWidth());
		Matrix matrix = new Matrix();
		matrix.setScale(scale, scale);
		// crop the centered square of the bitmap and scale it to the ball's diameter
		if (bitmap.getHeight() > bitmap.getWidth()) {
			// The field is replaced by the cropped result, so a later call works on that smaller
			// bitmap rather than the first one passed in.
			bitmap=Bitmap.createBitmap(bitmap, 0, bitmap.getHeight() / 2 - bitmap.getWidth() / 2, bitmap.getWidth(), bitmap.getWidth(), matrix, true);
		}else{
			bitmap=Bitmap.createBitmap(bitmap, bitmap.getWidth() / 2 - bitmap.getHeight() / 2, 0, bitmap.getHeight(), bitmap.getHeight(), matrix, true);
		}
		bitmapShader = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
	}

	@Override
	public String toString() {
		return "Ball{" +
				"footprintId=" + footprintId +
				", angle=" + angle +
				", xAxis=" + xAxis +
				", yAxis=" + yAxis +
				", order=" + order +
				", radius=" + radius +
				", loveCount=" + loveCount +
				'}';
	}
}

/*
 * Holds the bounce field's shared constants as static fields: a 360-degree circle, a per-step
 * speed of 0.1, the field edges in pixels and five ball radii. The screen-based values are written
 * only when getInstance first builds the instance, so until then the edges and sizes stay 0.
 */
package com.taltarel.find.view.layout.bounceview;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

import com.taltarel.find.utils.Logger;

public class CrashValues {
	public static final int degree = 360; //각
	public static final float velocity = 0.1F; //속도
	public static int fieldLeft; //화면크기 
	public static int fieldRight;
	public static int fieldTop;
	public static int fieldBottom;
	public static int size0;
	public static int size1;
	public static int size2;
	public static int size3;
	public static int size4;
	public static CrashValues instance; //싱글톤
	
	private CrashValues(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		fieldRight = dm.widthPixels;
		// Leaves 180dp free at the bottom; at a density of 2 that is 360px, so a 1920px-high
		// screen gives 1560.
		fieldBottom = dm.heightPixels - (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 180, dm);
		Logger.d("bottom"+fieldBottom);
		fieldTop =  +50;
		fieldLeft = 0;
		
		// Radii from 25dp to 45dp, picked by Ball.setLoveCount according to the love count.
		size0 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 25, dm);
		size1 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 30, dm);
		size2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, dm);
		size3 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, dm);
		size4 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 45, dm);
	}
	
	/**
	 * Builds the instance once; any later Context argument is ignored.
	 */
	public static CrashValues getInstance(Context context) {
		if (instance == null)
			instance = new CrashValues(context);
		return instance;
	}
	
	/**
	 * Pauses the calling thread for 5ms and only prints an interruption.
	 */
	public static void sleep() {
		try {
			Thread.sleep(5);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

}

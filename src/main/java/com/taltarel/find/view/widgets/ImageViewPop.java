/*
 * Shows a bitmap preview in a focusable popup that fits its content and fades in and out, anchored
 * to the window of a parent view. The constructor builds the popup once. After that, init attaches
 * the dismiss callback, setContent swaps the bitmap, and show and dismiss open and close the same
 * PopupWindow, so one instance can be reused for several previews.
 */
package com.taltarel.find.view.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;

import com.taltarel.find.R;

public class ImageViewPop {

	private Context context;
	private View parent;
	private PopupWindow popupWindow;
	private ImageView iv_mImagePreview;

	/**
	 * @param context
	 * @param parent
	 *            父视图,用于定位
	 */
	public ImageViewPop(Context context, View parent) {
		this.context = context;
		this.parent = parent;
		popupWindow = new PopupWindow(context);
		View pop_imageview = LayoutInflater.from(context).inflate(
				R.layout.pop_imageview, null);
		iv_mImagePreview = (ImageView) pop_imageview
				.findViewById(R.id.iv_mImagePreview);
		popupWindow.setContentView(pop_imageview);
		popupWindow.setWindowLayoutMode(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);// 设置大小(这里是自适应)
		// A non-null background lets the focusable popup close on outside touches and on the back
		// key on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置背景
		popupWindow.setAnimationStyle(R.style.WindowFadeInOut);// 这是动画
		popupWindow.setFocusable(true);
	}

	/**
	 * @param listener
	 *            点击消失
	 */
	public void init(OnDismissListener listener) {
		popupWindow.setOnDismissListener(listener);
	}

	/**
	 * @param bitmap
	 *            图像资源
	 */
	public void setContent(Bitmap bitmap) {
		iv_mImagePreview.setImageBitmap(bitmap);
	}

	/**
	 * @param gravity
	 *            显示位置
	 */
	public void show(int gravity) {
		if (popupWindow != null) {
			// Zero offsets place the popup by gravity alone within the window that holds parent,
			// so Gravity.CENTER centres it there.
			popupWindow.showAtLocation(parent, gravity, 0, 0);
		}
	}

	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}

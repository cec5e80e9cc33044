/*
 * Offers two tappable text options in a focusable popup that fits its content, anchored to a
 * parent view's window. The constructor inflates the layout and keeps both option views. init sets
 * their labels from string resources, their click listeners and the dismiss callback, after which
 * show and dismiss open and close the same PopupWindow. init is needed before show for the options
 * to have labels and listeners, and calling it again replaces them.
 */
package com.taltarel.find.view.widgets;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.taltarel.find.R;

public class SimplePopup {

	private Context context;
	private View parent;
	private PopupWindow popupWindow;
	private final TextView btn1_optionsSimplePop;
	private final TextView btn2_optionsSimplePop;

	/**
	 * @param context
	 * @param parent
	 *            父视图,用于定位
	 */
	public SimplePopup(Context context, View parent) {
		this.context = context;
		this.parent = parent;
		popupWindow = new PopupWindow(context);
		View widget_simplepop = LayoutInflater.from(context).inflate(
				R.layout.widget_simplepop, null);
		btn1_optionsSimplePop = (TextView) widget_simplepop
				.findViewById(R.id.btn1_optionsSimplePop);
		btn2_optionsSimplePop = (TextView) widget_simplepop
				.findViewById(R.id.btn2_optionsSimplePop);
		popupWindow.setContentView(widget_simplepop);
		popupWindow.setWindowLayoutMode(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);// 设置大小(这里是自适应)
		// A non-null background lets the focusable popup close on outside touches and on the back
		// key on older platform versions.
		popupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置背景
		popupWindow.setFocusable(true);
	}

	/**
	 * @param controlBtn1Callback
	 *            监听器一
	 * @param controlBtn2Callback
	 *            监听器二
	 * @param dismissCallback
	 *            消失监听
	 * @param controlBtn1Text
	 *            TextView1 显示
	 * @param controlBtn2Text
	 *            TextView2 显示
	 */
	public void init(OnClickListener controlBtn1Callback,
			OnClickListener controlBtn2Callback,
			OnDismissListener dismissCallback, @StringRes int controlBtn1Text,
			@StringRes int controlBtn2Text) {
		// getString throws Resources.NotFoundException for an id that is not a string resource,
		// and it does so before either listener is set.
		btn1_optionsSimplePop.setText(context.getResources().getString(
				controlBtn1Text));
		btn2_optionsSimplePop.setText(context.getResources().getString(
				controlBtn2Text));
		btn1_optionsSimplePop.setOnClickListener(controlBtn1Callback);
		btn2_optionsSimplePop.setOnClickListener(controlBtn2Callback);
		popupWindow.setOnDismissListener(dismissCallback);
	}

	/**
	 * @param gravity
	 *            显示位置
	 */
	public void show(int gravity) {
		if (popupWindow != null) {
			popupWindow.showAtLocation(parent, gravity, 0, 0);
		}
	}

	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}

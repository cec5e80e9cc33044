/*
 * Presents three tappable text options in a focusable popup that fits its content, anchored to a
 * parent view's window. The constructor inflates the layout and keeps the three option views. init
 * then supplies each option's label and click listener plus the popup's dismiss callback, and show
 * and dismiss open and close the same PopupWindow. init should run before show, because until then
 * the options carry only what the layout defines and have no click handling.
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

public class MultiOptionsPop {

	private Context context;
	private View parent;
	private PopupWindow popupWindow;
	/**
	 * These are found once in the constructor, and init relabels and rewires them instead of
	 * creating new views. Calling init again therefore replaces the earlier labels and listeners.
	 */
	private final TextView btn1_optionsSimplePop;
	private final TextView btn2_optionsSimplePop;
	private final TextView btn3_optionsSimplePop;

	/**
	 * @param context
	 * @param parent
	 *            父视图,用于定位
	 */
	public MultiOptionsPop(Context context, View parent) {
		this.context = context;
		this.parent = parent;
		popupWindow = new PopupWindow(context);
		View widget_multioptions_pop = LayoutInflater.from(context).inflate(
				R.layout.widget_multioptions_pop, null);
		btn1_optionsSimplePop = (TextView) widget_multioptions_pop
				.findViewById(R.id.btn1_optionsSimplePop);
		btn2_optionsSimplePop = (TextView) widget_multioptions_pop
				.findViewById(R.id.btn2_optionsSimplePop);
		btn3_optionsSimplePop = (TextView) widget_multioptions_pop
				.findViewById(R.id.btn3_optionsSimplePop);
		popupWindow.setContentView(widget_multioptions_pop);
		popupWindow.setWindowLayoutMode(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);// 设置大小(这里是自适应)
		popupWindow.setBackgroundDrawable(new BitmapDrawable());// 设置背景
		popupWindow.setFocusable(true);
	}

	/**
	 * @param controlBtn1Callback
	 *            监听器一
	 * @param controlBtn2Callback
	 *            监听器二
	 * @param controlBtn3Callback
	 *            监听器三
	 * @param dismissCallback
	 *            消失监听
	 * @param controlBtn1Text
	 *            TextView1 显示
	 * @param controlBtn2Text
	 *            TextView2 显示
	 * @param controlBtn3Text
	 *            TextView3 显示
	 */
	public void init(OnClickListener controlBtn1Callback,
			OnClickListener controlBtn2Callback,
			OnClickListener controlBtn3Callback,
			OnDismissListener dismissCallback, @StringRes int controlBtn1Text,
			@StringRes int controlBtn2Text, @StringRes int controlBtn3Text) {
		// Each label id is resolved to a string here. An id that is not a string resource makes
		// getString throw Resources.NotFoundException before any listener is attached.
		btn1_optionsSimplePop.setText(context.getResources().getString(
				controlBtn1Text));
		btn2_optionsSimplePop.setText(context.getResources().getString(
				controlBtn2Text));
		btn3_optionsSimplePop.setText(context.getResources().getString(
				controlBtn3Text));
		// Option clicks do not close the popup by themselves, so a caller that wants it closed
		// must call dismiss from its listener.
		btn1_optionsSimplePop.setOnClickListener(controlBtn1Callback);
		btn2_optionsSimplePop.setOnClickListener(controlBtn2Callback);
		btn3_optionsSimplePop.setOnClickListener(controlBtn3Callback);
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

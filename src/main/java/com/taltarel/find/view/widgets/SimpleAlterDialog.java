/*
 * Shows a centred confirmation popup with a message and a positive and a negative button, 240dp
 * wide and as tall as its content. Callers set the text through setAlertMessage or init, attach
 * the button and dismiss callbacks with setCallback, then call show. The buttons run only the
 * listeners they are given, so closing the popup is left to those listeners or to dismiss.
 */
package com.taltarel.find.view.widgets;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.taltarel.find.R;
import com.taltarel.find.utils.Utils;

public class SimpleAlterDialog {

	private View parent;
	private PopupWindow popupWindow;
	private final TextView tv_alterMessage;
	private final View btn_mPositive;
	private final View btn_mNegative;

	/**
	 * @param context
	 * @param parent
	 *            父视图,用于定位
	 */
	public SimpleAlterDialog(Context context, View parent) {
		this.parent = parent;
		// The popup is built without a context, and its size comes from the explicit setHeight and
		// setWidth calls below.
		popupWindow = new PopupWindow();
		popupWindow.setFocusable(true);
		View dialog_alter = LayoutInflater.from(context).inflate(
				R.layout.dialog_alter, null);
		tv_alterMessage = (TextView) dialog_alter
				.findViewById(R.id.tv_alterMessage);
		btn_mPositive = dialog_alter.findViewById(R.id.btn_mPositive);
		btn_mNegative = dialog_alter.findViewById(R.id.btn_mNegative);
		popupWindow.setContentView(dialog_alter);
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(Utils.dpToPx(context, 240));
	}

	/**
	 * @param resId
	 *            Resource Id
	 */
	public void setAlertMessage(int resId) {
		tv_alterMessage.setText(resId);
	}

	/**
	 * @param message
	 */
	public void setAlertMessage(String message) {
		tv_alterMessage.setText(message);
	}

	/**
	 * @param positiveListener
	 *            保存
	 * @param negativeListener
	 *            取消
	 * @param dismissListener
	 */
	public void setCallback(OnClickListener positiveListener,
			OnClickListener negativeListener, OnDismissListener dismissListener) {
		btn_mNegative.setOnClickListener(negativeListener);
		btn_mPositive.setOnClickListener(positiveListener);
		popupWindow.setOnDismissListener(dismissListener);
	}

	/**
	 * @param message
	 */
	public void init(String message) {
		// This sets the same message view as setAlertMessage(String), and either one may be called
		// before show.
		tv_alterMessage.setText(message);
	}

	/**
	 * 居中显示
	 */
	public void show() {
		if (popupWindow != null) {
			// The isShowing check makes a repeated show do nothing while the popup is already
			// open.
			if (!popupWindow.isShowing())
				popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
		}
	}

	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}
}

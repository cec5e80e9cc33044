/*
 * A themed Dialog that shows a centred progress layout with a message, using the
 * SimpleProgressDialog style by default, and closes itself once its window loses focus.
 */
package com.taltarel.find.view.widgets;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.view.Gravity;
import android.widget.TextView;

import com.taltarel.find.R;

public class SimpleProgressDialog extends Dialog {

	private TextView textView;
	private Context context;

	public SimpleProgressDialog(Context context, @StringRes int resId) {
		this(context, R.style.SimpleProgressDialog, resId);
	}

	/**
	 * @param context
	 * @param theme
	 * @param resId
	 *            提示消息
	 */
	public SimpleProgressDialog(Context context, int theme,
			@StringRes int resId) {
		super(context, theme);
		this.context = context;
		setContentView(R.layout.dialog_progress);
		getWindow().getAttributes().gravity = Gravity.CENTER;
		textView = (TextView) findViewById(R.id.dialog_progress_text);
		// The text view is looked up by id and may be absent from the layout, so every text update
		// checks it first.
		if (textView != null) {
			textView.setText(context.getResources().getString(resId));
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		// Losing focus, for example when another window comes to the front, dismisses the dialog
		// instead of leaving it open behind.
		if (!hasFocus) {
			this.dismiss();
		}
	}

	/**
	 * @param resId
	 */
	public void setContent(int resId) {
		setContent(context.getResources().getString(resId));
	}

	/**
	 * @param content
	 *            显示内容
	 */
	public void setContent(String content) {
		if (textView != null) {
			textView.setText(content);
		}
	}
}

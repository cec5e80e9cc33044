/*
 * Builds a dropdown menu in a focusable popup 150dp wide and shows it just below a parent view,
 * shifted to its left. addItems turns each MenuItem into a centred single-line TextView holding
 * its action id and inserts it into the inflated container, with a one-pixel separator between
 * neighbours. A tap closes the popup and reports that id through MenuItemClickListener. Items
 * accumulate across addItems calls.
 */
package com.taltarel.find.view.widgets.archorpop;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import com.taltarel.find.R;
import com.taltarel.find.utils.Utils;

import java.util.List;

public class PopMenu {

	private Context mContext;
	/**
	 * Counts the items added across all addItems calls, and a nonzero value means the next item
	 * needs a separator in front of it.
	 */
	private int childPosition;
	/**
	 * This is the index in container_menu where the next view goes, so new rows stay ahead of any
	 * children the layout already holds. For example, two items put an item at 0, a separator at 1
	 * and an item at 2, leaving the index at 3.
	 */
	private int insertPosition;
	private PopupWindow popupWindow;
	private ViewGroup container_menu;
	private MenuItemClickListener listener;
	private View popup_menu;
	private View parent;

	public PopMenu(Context context, View parent) {
		this.parent = parent;
		mContext = context;
		popupWindow = new PopupWindow(context);
		popup_menu = LayoutInflater.from(context).inflate(R.layout.popup_menu,
				null);
		container_menu = (ViewGroup) popup_menu
				.findViewById(R.id.container_menu);
		LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		popup_menu.setLayoutParams(params);
		popupWindow.setContentView(popup_menu);
		popupWindow.setHeight(LayoutParams.WRAP_CONTENT);
		popupWindow.setWidth(Utils.dpToPx(mContext, 150));
		popupWindow.setBackgroundDrawable(new BitmapDrawable());
		popupWindow.setFocusable(true);
	}

	public void addItems(List<MenuItem> items) {
		if (items.size() == 0) {
			throw new IllegalArgumentException("列表项不能为空");
		}
		for (int i = 0; i < items.size(); i++) {
			MenuItem item = items.get(i);
			String text = item.getText();
			final int actionId = item.getActionId();
			TextView textView = new TextView(mContext);
			textView.setText(text);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
			textView.setTextColor(mContext.getResources().getColor(
					R.color.base_black));
			textView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT));
			textView.setGravity(Gravity.CENTER_HORIZONTAL);
			textView.setPadding(0, Utils.dpToPx(mContext, 10), 0,
					Utils.dpToPx(mContext, 10));
			textView.setSingleLine(true);
			textView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Without a listener a tap does nothing and the popup stays open. With one,
					// the popup closes before the callback runs.
					if (listener != null) {
						dismiss();
						listener.onMenuClick(actionId);
					}
				}
			});
			// Separator line between consecutive items
			if (childPosition != 0) {
				View separator = new View(mContext);
				separator.setLayoutParams(new LayoutParams(
						LayoutParams.MATCH_PARENT, 1));
				separator.setBackgroundColor(mContext.getResources().getColor(
						R.color.base_grey));
				container_menu.addView(separator, insertPosition);
				insertPosition++;
			}
			container_menu.addView(textView, insertPosition);
			insertPosition++;
			childPosition++;
		}
	}

	public void dismiss() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	public void setMenuItemClickListener(MenuItemClickListener listener) {
		this.listener = listener;
	}

	public void show() {
		if (popupWindow != null) {
			int[] location = new int[2];
			// The popup's top-left corner goes 120dp left of the parent's left edge, level with
			// the parent's bottom. For example, a parent at x=500, y=100 px that is 48 px high,
			// with 120dp as 240 px, gives (260, 148).
			parent.getLocationOnScreen(location);
			popupWindow.showAtLocation(parent, Gravity.TOP | Gravity.LEFT,
					location[0] - Utils.dpToPx(mContext, 120), location[1]
							+ parent.getHeight());
		}
	}

	public void setDismissListener(OnDismissListener dismissListener) {
		// A null listener is ignored, so this method cannot clear an earlier dismiss listener.
		if (dismissListener != null) {
			popupWindow.setOnDismissListener(dismissListener);
		}
	}

	public interface MenuItemClickListener {
		public void onMenuClick(int actionId);
	}
}

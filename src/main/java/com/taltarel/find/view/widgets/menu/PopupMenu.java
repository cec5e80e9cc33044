/*
 * Shows TextView rows in a white vertical column inside a focusable PopupWindow 150 dp wide.
 * addPopupItem appends rows, and each row keeps its own position and item; show stores the data
 * and drops the window below the anchor. A row's click reads the stored field, so it reports the
 * data of the latest show call.
 */
package com.taltarel.find.view.widgets.menu;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.List;

/**
 * A list of PopupMenuItem rows in a PopupWindow under its anchor. A tapped row closes the menu and
 * reports its position, its action id and the data given to show().
 *
 * @param <T> the type of the data given to show()
 */
public class PopupMenu<T> {
    private Context mContext;
    private PopupWindow popupWindow;
    private LinearLayout container;
    private OnPopupItemClickListener listener;
    private T data;

    /**
     * @param animationStyle the window's animation style, 0 for none
     */
    public PopupMenu(Context context, int animationStyle) {
        mContext = context;
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.VERTICAL);
        container.setBackgroundColor(Color.WHITE);
        // Focusable, so the window takes key input and Back closes it.
        popupWindow = new PopupWindow(container, dp(150), LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setAnimationStyle(animationStyle);
    }

    public void addPopupItem(List<PopupMenuItem> items) {
        for (final PopupMenuItem item : items) {
            // Positions continue across calls from the current child count: two calls of 2 items
            // give positions 0 to 3.
            final int pos = container.getChildCount();
            TextView textView = new TextView(mContext);
            textView.setText(item.getTitle());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            textView.setTextColor(Color.BLACK);
            textView.setPadding(dp(16), dp(10), dp(16), dp(10));
            textView.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    // Without a listener, a tap only closes the menu.
                    if (listener != null) {
                        listener.onItemClick(PopupMenu.this, pos, item.getActionId(), data);
                    }
                }
            });
            container.addView(textView);
        }
    }

    public void setOnPopupItemClickListener(OnPopupItemClickListener listener) {
        this.listener = listener;
    }

    public void show(View anchor, T data) {
        this.data = data;
        popupWindow.showAsDropDown(anchor);
    }

    private int dp(int dp) {
        // Adding 0.5 before the cast rounds to nearest: 10 dp at density 2.75 is 27.5, giving 28
        // rather than 27.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }

    public interface OnPopupItemClickListener {
        /**
         * data arrives as Object, not T.
         */
        void onItemClick(PopupMenu source, int pos, int actionId, Object data);
    }
}

// Stand-in for the SwipeMenuListView library (com.baoyz.swipemenulistview, not served on Maven
// Central): written from the app's calls. A ListView whose row, swiped in the set direction,
// shows its menu (from the SwipeMenuCreator) over the row's end; a tap on a button reports the
// row and the button, and closes the menu unless the listener returns true.
package com.baoyz.swipemenulistview;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

public class SwipeMenuListView extends ListView {
    public static final int DIRECTION_LEFT = 1;
    public static final int DIRECTION_RIGHT = -1;

    public interface OnMenuItemClickListener {
        boolean onMenuItemClick(int position, SwipeMenu menu, int index);
    }

    private SwipeMenuCreator creator;
    private OnMenuItemClickListener listener;
    private int direction = DIRECTION_LEFT;
    private float downX, downY;
    private int downPosition = INVALID_POSITION;
    private boolean swiped;

    public SwipeMenuListView(Context context) {
        super(context);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMenuCreator(SwipeMenuCreator creator) {
        this.creator = creator;
    }

    public void setSwipeDirection(int direction) {
        this.direction = direction;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downPosition = pointToPosition((int) downX, (int) downY);
                swiped = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = (downX - ev.getX()) * direction;
                if (!swiped && downPosition != INVALID_POSITION && creator != null
                        && dx > ViewConfiguration.get(getContext()).getScaledTouchSlop()
                        && dx > Math.abs(ev.getY() - downY)) {
                    swiped = true;
                    showMenu(downPosition);
                    MotionEvent cancel = MotionEvent.obtain(ev);
                    cancel.setAction(MotionEvent.ACTION_CANCEL);
                    super.onTouchEvent(cancel);
                    cancel.recycle();
                }
                break;
        }
        return swiped || super.onTouchEvent(ev);
    }

    /**
     * Once a swipe passes the touch slop, the whole menu opens at once in a popup over the row,
     * while the real list slides the row aside with the finger to uncover the menu.
     */
    private void showMenu(final int position) {
        View row = getChildAt(position - getFirstVisiblePosition());
        final SwipeMenu menu = new SwipeMenu();
        creator.create(menu);
        LinearLayout bar = new LinearLayout(getContext());
        final PopupWindow window = new PopupWindow(bar, LayoutParams.WRAP_CONTENT, row.getHeight(), true);
        int width = 0;
        for (int i = 0; i < menu.items.size(); i++) {
            SwipeMenuItem item = menu.items.get(i);
            TextView button = new TextView(getContext());
            button.setText(item.title);
            button.setTextSize(item.titleSize);
            button.setTextColor(item.titleColor);
            button.setBackground(item.background);
            button.setGravity(Gravity.CENTER);
            final int index = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener == null || !listener.onMenuItemClick(position, menu, index)) {
                        window.dismiss();
                    }
                }
            });
            bar.addView(button, new LinearLayout.LayoutParams(item.width, row.getHeight()));
            width += item.width;
        }
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setOutsideTouchable(true);
        window.showAsDropDown(row, direction == DIRECTION_LEFT ? row.getWidth() - width : 0, -row.getHeight());
    }
}

/*
 * Treats each child as a tab: after inflation the layout listens to every child's clicks, and a
 * click marks just that child selected and reports its index.
 */
package com.taltarel.find.view.tabnav;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * 底部页卡栏: 每个子 View 是一个页卡, 点击时选中它并通知监听者
 */
public class TabNavigateLayout extends LinearLayout implements View.OnClickListener {

    public interface OnItemSelectedListener {
        void onItemSelected(View v, int position);
    }

    private OnItemSelectedListener listener;
    private int selected = -1;

    public TabNavigateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            // Only children present at inflation get this listener.
            getChildAt(i).setOnClickListener(this);
        }
    }

    /**
     * 设置监听并选中第一个页卡
     */
    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
        // Resetting to -1 lets the click on child 0 go through even if that child was already
        // selected, so the new listener hears of it.
        selected = -1;
        onClick(getChildAt(0));
    }

    @Override
    public void onClick(View v) {
        int position = indexOfChild(v);
        // A tap on the current tab does nothing.
        if (position == selected) {
            return;
        }
        selected = position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == position);
        }
        if (listener != null) {
            listener.onItemSelected(v, position);
        }
    }
}

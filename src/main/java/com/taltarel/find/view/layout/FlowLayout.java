/*
 * Places children left to right in rows, wrapping when the next child would pass the content
 * width. onMeasure does all the work: it measures each child and stores the child's offset inside
 * the padding in its LayoutParams. onLayout only adds the padding and places each child there, so
 * it relies on the latest measure pass.
 */
package com.taltarel.find.view.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * 流式布局: 子 View 从左到右排列, 一行放不下时换行
 */
public class FlowLayout extends ViewGroup {

    public FlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
        int x = 0, y = 0, rowHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Each child must carry this class's LayoutParams, or the cast throws.
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // x > 0 keeps a child wider than the row on a row of its own instead of wrapping
            // again; an unbounded width gives one row. Example: width 100, children 40 wide,
            // spacing 10: the first two sit at x 0 and 50, and the third wraps since 100 + 40 >
            // 100.
            if (bounded && x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                // 换行, 行间距与横向间距相同
                x = 0;
                y += rowHeight + lp.horizontalSpacing;
                rowHeight = 0;
            }
            lp.x = x;
            lp.y = y;
            width = Math.max(width, x + child.getMeasuredWidth());
            x += child.getMeasuredWidth() + lp.horizontalSpacing;
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            LayoutParams lp = (LayoutParams) child.getLayoutParams();
            int left = getPaddingLeft() + lp.x, top = getPaddingTop() + lp.y;
            child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
        }
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        private int horizontalSpacing;
        private int x, y;

        public LayoutParams(int width, int height) {
            super(width, height);
        }

        public void setHorizontalSpacing(int horizontalSpacing) {
            this.horizontalSpacing = horizontalSpacing;
        }
    }
}

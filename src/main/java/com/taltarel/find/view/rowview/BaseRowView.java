/*
 * Abstract LinearLayout for rows: subclasses build their child views in initializeView, take a
 * BaseRowDescriptor and a RowClickListener first through initializeData, and take them again
 * through notifyDataChanged.
 */
package com.taltarel.find.view.rowview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * 所有 rowview 的基类: 子类在构造时自行调用 initializeView, 再由 GroupRowView 绑定数据
 */
public abstract class BaseRowView extends LinearLayout {

    public BaseRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    protected abstract void initializeView();

    protected abstract void initializeData(BaseRowDescriptor descriptor, RowClickListener listener);

    protected abstract void notifyDataChanged(BaseRowDescriptor descriptor, RowClickListener listener);
}

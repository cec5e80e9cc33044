/*
 * Builds a vertical stack of groups. initializeData takes a list of GroupDescriptor, creates one
 * GroupRowView per entry in list order, hands each the same RowClickListener, and adds it with a
 * 20 dp top margin. A null list hides the whole container instead.
 */
package com.taltarel.find.view.rowview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.ArrayList;

/**
 * rowview container,which is contain multiple group rowview
 */
public class ContainerRowView extends LinearLayout {

    private Context context;

    public ContainerRowView(Context context) {
        this(context, null);
    }

    public ContainerRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ContainerRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initializeView();
        // The context is cached after initializeView runs, which works only because initializeView
        // does not read it; notifyDataChanged depends on it being set.
        this.context = context;
    }

    private void initializeView() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public void initializeData(ArrayList<GroupDescriptor> descriptor,RowClickListener listener) {
        if (descriptor != null) {
            notifyDataChanged(descriptor,listener);
        } else {
            setVisibility(GONE);
        }
    }

    private void notifyDataChanged(ArrayList<GroupDescriptor> descriptor,RowClickListener listener) {
        // 20 dp is converted to pixels for the current screen density; for example, it becomes 40
        // px at density 2.0.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,20,context.getResources().getDisplayMetrics());
        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        params.topMargin = margin;
        // Children are appended without removing existing ones. An empty list adds nothing and
        // leaves the container visible.
        for (GroupDescriptor groupDescriptor : descriptor){
            GroupRowView groupRowView = new GroupRowView(context);
            groupRowView.initializeData(groupDescriptor,listener);
            addView(groupRowView,params);
        }
    }
}

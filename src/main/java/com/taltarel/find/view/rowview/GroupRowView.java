/*
 * Renders one group as a vertical column of rows. For each BaseRowDescriptor, RowViewFactory picks
 * the matching row view, which is bound with the shared click listener and added in order. A thin
 * grey divider separates neighbouring rows. A null group hides the view.
 */
package com.taltarel.find.view.rowview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.taltarel.find.R;
import com.taltarel.find.utils.Utils;

/**
 * group is contain multiple rowView
 */
public class GroupRowView extends LinearLayout {

    private Context context;

    public GroupRowView(Context context) {
        this(context, null);
    }

    public GroupRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GroupRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initializeView();
    }

    private void initializeView() {
        setOrientation(LinearLayout.VERTICAL);
    }

    public void initializeData(GroupDescriptor descriptor,RowClickListener listener) {
        if (descriptor != null) {
            notifyDataChanged(descriptor,listener);
        } else {
            setVisibility(GONE);
        }
    }

    private void notifyDataChanged(GroupDescriptor descriptor,RowClickListener listener) {
        // Each divider is 1 px tall and full width, inset 6 dp on both sides; one params object is
        // reused for every divider.
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,1);
        lp.leftMargin = Utils.dpToPx(getContext(), 6);
        lp.rightMargin = Utils.dpToPx(getContext(), 6);
        for (int i = 0;i < descriptor.descriptors.size();i++){
            BaseRowDescriptor baseRowDescriptor = descriptor.descriptors.get(i);
            BaseRowView rowView = RowViewFactory.newInstance(context, baseRowDescriptor);
            // The factory returns null for any descriptor class it does not map, and this aborts
            // building the whole group.
            if (rowView == null) {
                throw new IllegalArgumentException("wrong row descriptor");
            } else {
                rowView.initializeData(baseRowDescriptor,listener);
                addView(rowView);
                // Dividers go only between rows: 3 rows give 2 dividers, and a single row gives
                // none.
                if (i != descriptor.descriptors.size() - 1){
                    View splitView = new View(context);
                    splitView.setBackgroundResource(R.color.base_grey);
                    addView(splitView,lp);
                }
            }
        }
    }
}

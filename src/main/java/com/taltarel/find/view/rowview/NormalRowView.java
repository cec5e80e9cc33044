/*
 * Shows one row built from a NormalRowDescriptor. initializeView inflates the row layout into this
 * horizontal LinearLayout and looks up the icon, label, arrow and hint views. notifyDataChanged
 * then shows or hides each of these from the descriptor. It makes the row clickable only when the
 * descriptor carries an action, which onClick forwards to the listener.
 */
package com.taltarel.find.view.rowview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltarel.find.R;

public class NormalRowView extends BaseRowView implements View.OnClickListener {

    private ImageView mWidgetRowIconImg;
    private TextView mWidgetRowLabel;
    private ImageView mWidgetRowActionImg;
    private RowClickListener listener;
    private Context context;
    private RowActionType rowAction;
    private View mWidgetRowHint;

    public NormalRowView(Context context) {
        this(context, null);
    }

    public NormalRowView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NormalRowView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initializeView();
    }

    @Override
    protected void initializeView() {
        setOrientation(LinearLayout.HORIZONTAL);
        // Inflating with this view as root attaches the layout's children directly to the row, so
        // the findViewById calls below resolve against it and must come after this call.
        LayoutInflater.from(context).inflate(R.layout.widget_general_rowview, this);
        // 10 dp becomes top and bottom padding in pixels; for example, it is 30 px at density 3.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        setPadding(0, padding, 0, padding);
        mWidgetRowIconImg = (ImageView) findViewById(R.id.mWidgetRowIconImg);
        mWidgetRowLabel = (TextView) findViewById(R.id.mWidgetRowLabel);
        mWidgetRowActionImg = (ImageView) findViewById(R.id.mWidgetRowActionImg);
        mWidgetRowHint = findViewById(R.id.mWidgetRowHint);
    }

    @Override
    public void initializeData(BaseRowDescriptor descriptor, RowClickListener listener) {
        if (descriptor != null) {
            notifyDataChanged(descriptor, listener);
        } else {
            setVisibility(GONE);
        }
    }

    @Override
    protected void notifyDataChanged(BaseRowDescriptor baseRowDescriptor, RowClickListener listener) {
        // The cast assumes RowViewFactory paired this view with a NormalRowDescriptor; any other
        // subclass throws ClassCastException here.
        NormalRowDescriptor descriptor = (NormalRowDescriptor) baseRowDescriptor;
        if (descriptor.resId != 0 ){
            mWidgetRowIconImg.setImageResource(descriptor.resId);
        }else {
            mWidgetRowIconImg.setVisibility(GONE);
        }
        if (descriptor.showArrow){
            mWidgetRowActionImg.setVisibility(VISIBLE);
        }else {
            mWidgetRowActionImg.setVisibility(GONE);
        }
        if (descriptor.showhint){
            mWidgetRowHint.setVisibility(VISIBLE);
        }else {
            mWidgetRowHint.setVisibility(GONE);
        }
        if (descriptor.label != null){
            mWidgetRowLabel.setText(descriptor.label);
        }else{
            mWidgetRowLabel.setVisibility(GONE);
        }
        // The action and listener are stored only for clickable rows. A row without an action gets
        // the plain background and no click handler from this method.
        if (descriptor.actionType != null){
            rowAction = descriptor.actionType;
            this.listener = listener;
            setBackgroundResource(R.drawable.widget_general_row_selector);
            setOnClickListener(this);
        }else{
            setBackgroundResource(R.color.widget_general_row_normal);
        }
    }

    @Override
    public void onClick(View v) {
        // Reports the action captured during binding rather than reading the descriptor again.
        listener.onRowClick(rowAction);
    }
}

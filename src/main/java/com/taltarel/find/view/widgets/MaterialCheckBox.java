/*
 * A CheckBox whose listener type receives the view and its new checked state.
 */
package com.taltarel.find.view.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * 勾选框, 勾选状态变化时通知 OnCheckedChangeListener
 */
public class MaterialCheckBox extends CheckBox {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(View view, boolean isChecked);
    }

    public MaterialCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangedListener(final OnCheckedChangeListener listener) {
        // The wrapper uses the CheckBox's one listener slot, so it replaces any earlier
        // OnCheckedChangeListener, and a later one replaces it.
        setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onCheckedChanged(buttonView, isChecked);
            }
        });
    }
}

// Stand-in for Android-PickerView's old PopupWindow API (com.bigkoo.pickerview, this version is
// not served by Maven Central): two linked wheels (NumberPicker) for an option and its
// sub-option, and a confirm button that reports the chosen indexes.
package com.bigkoo.pickerview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

public class OptionsPopupWindow extends PopupWindow {

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }

    private final NumberPicker wheel1;
    private final NumberPicker wheel2;
    private ArrayList<ArrayList<String>> options2;
    private boolean linkage;
    private OnOptionsSelectListener listener;

    public OptionsPopupWindow(Context context) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        TextView confirm = new TextView(context);
        confirm.setText("确定");
        confirm.setGravity(Gravity.CENTER);
        confirm.setTextColor(Color.WHITE);
        confirm.setBackgroundColor(Color.rgb(0, 137, 123));
        confirm.setPadding(0, 24, 0, 24);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    // There is no third wheel, so the third index is always 0 here, while the real
                    // picker reports the index of its third wheel.
                    listener.onOptionsSelect(wheel1.getValue(), wheel2.getValue(), 0);
                }
            }
        });
        root.addView(confirm, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LinearLayout wheels = new LinearLayout(context);
        wheel1 = new NumberPicker(context);
        wheel2 = new NumberPicker(context);
        wheels.addView(wheel1, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        wheels.addView(wheel2, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(wheels);
        wheel1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                if (linkage) {
                    fill(wheel2, options2.get(newVal));
                }
            }
        });
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    /**
     * options2 holds one list of sub-options for each option; with linkage the second wheel
     * shows the list of the option chosen on the first.
     */
    public void setPicker(ArrayList<String> options1, ArrayList<ArrayList<String>> options2, boolean linkage) {
        this.options2 = options2;
        this.linkage = linkage;
        fill(wheel1, options1);
        fill(wheel2, options2.get(0));
    }

    public void setCyclic(boolean cyclic) {
        wheel1.setWrapSelectorWheel(cyclic);
        wheel2.setWrapSelectorWheel(cyclic);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        this.listener = listener;
    }

    private static void fill(NumberPicker wheel, ArrayList<String> items) {
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(items.size() - 1);
        wheel.setDisplayedValues(items.toArray(new String[0]));
        wheel.setValue(0);
    }
}

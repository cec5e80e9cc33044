/*
 * Subclasses the platform toggle button with only the inflation constructor, adding no behaviour
 * of its own.
 */
package com.taltarel.find.view.widgets.togglebutton;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 开关按钮: 选中与未选中两种状态, 文字由布局的 textOn / textOff 给出
 */
public class ToggleButton extends android.widget.ToggleButton {

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

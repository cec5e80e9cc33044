/*
 * A View subclass whose three constructors only forward to View's; it adds no drawing or state, so
 * its appearance comes from layout attributes alone.
 */
package com.taltarel.find.view.drawables;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class DividerLine extends View{
    public DividerLine(Context context) {
        super(context);
    }

    public DividerLine(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DividerLine(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}

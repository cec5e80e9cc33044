package com.taltarel.find.view.rowview;

import android.content.Context;

/**
 * rowview factory, produce a view which is implements the BaseRowView by row descriptor
 */
public class RowViewFactory {

    /**
     * Returns null for unknown descriptor subclasses; GroupRowView then throws
     * IllegalArgumentException.
     */
    public static BaseRowView newInstance(Context context, BaseRowDescriptor descriptor){
        if (descriptor instanceof NormalRowDescriptor){
            return new NormalRowView(context);
        }else if (descriptor instanceof ProfileRowDescriptor){
            return new ProfileRowView(context);
        }
        return null;
    }
}

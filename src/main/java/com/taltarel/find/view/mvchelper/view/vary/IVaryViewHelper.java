/*
 * Contract for swapping the content shown in a view's place, by layout id or by view instance, and
 * restoring the original view.
 */
package com.taltarel.find.view.mvchelper.view.vary;

import android.content.Context;
import android.view.View;

public interface IVaryViewHelper {
    public View getCurrentLayout();

    public Context getContext();

    public View getView();

    public View inflate(int layoutId);

    public void showLayout(final int layoutId);

    public void showLayout(View view);

    public void restoreView();
}

/*
 * Contract for a ViewPager page indicator that receives the pager's page-change callbacks itself
 * and can pass them on to one other listener.
 */
package com.taltarel.find.view.widgets.pageindicator;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener{
    void setViewPager(ViewPager view);
    void setViewPager(ViewPager view, int initialPosition);
    void notifyDataSetChanged();
    void setCurrentItem(int item);
    void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}

// Replacement for ConvenientBanner (com.bigkoo.convenientbanner, not served): a banner of pages
// over a ViewPager that turns to the next page at a set interval. Only what the app calls.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.List;

public class ConvenientBanner<T> extends FrameLayout {
    private final ViewPager viewPager;
    private long turningTime;
    private boolean turning;
    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            PagerAdapter adapter = viewPager.getAdapter();
            if (turning && adapter != null && adapter.getCount() > 1) {
                // From the last page this scrolls back to the first, while the real banner loops
                // forward.
                viewPager.setCurrentItem((viewPager.getCurrentItem() + 1) % adapter.getCount());
            }
            if (turning) {
                postDelayed(this, turningTime);
            }
        }
    };

    public ConvenientBanner(Context context) {
        this(context, null);
    }

    public ConvenientBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** One page for each item of data, each made by a new holder from holderCreator. */
    public ConvenientBanner setPages(CBViewHolderCreator<? extends CBPageAdapter.Holder<T>> holderCreator, List<T> data) {
        viewPager.setAdapter(new CBPageAdapter<T>(holderCreator, data));
        return this;
    }

    public ConvenientBanner startTurning(long autoTurningTime) {
        stopTurning();
        turning = true;
        turningTime = autoTurningTime;
        postDelayed(turn, autoTurningTime);
        return this;
    }

    public void stopTurning() {
        turning = false;
        removeCallbacks(turn);
    }
}

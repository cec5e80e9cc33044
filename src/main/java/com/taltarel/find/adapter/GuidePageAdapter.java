/*
 * Supplies four fixed guide screens to a ViewPager, each a GuidePageFragment built around one
 * background drawable.
 */
package com.taltarel.find.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.taltarel.find.R;
import com.taltarel.find.fragment.GuidePageFragment;

public class GuidePageAdapter extends FragmentPagerAdapter {

    /**
     * Must match the number of positions handled in getItem.
     */
    private static final int GUIDE_PAGE_SIZE = 4;

    public GuidePageAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        // Positions 0 to 2 use the guide images, and position 3 reuses the login background. Any
        // other position falls back to the first image, though getCount limits requests to 0 to 3.
        switch (position) {
            case 0:
                fragment = GuidePageFragment.newInstance(R.drawable.bg_guide_page0);
                break;
            case 1:
                fragment = GuidePageFragment.newInstance(R.drawable.bg_guide_page1);
                break;
            case 2:
                fragment = GuidePageFragment.newInstance(R.drawable.bg_guide_page2);
                break;
            case 3:
                fragment = GuidePageFragment.newInstance(R.drawable.bg_login);
                break;
            default:
                fragment = GuidePageFragment.newInstance(R.drawable.bg_guide_page0);
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return GUIDE_PAGE_SIZE;
    }
}

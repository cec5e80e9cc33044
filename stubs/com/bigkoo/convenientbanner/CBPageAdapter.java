// Replacement for ConvenientBanner (com.bigkoo.convenientbanner, not served): the banner's pages,
// each a view made and filled by its own holder.
package com.bigkoo.convenientbanner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class CBPageAdapter<T> extends PagerAdapter {
    private final CBViewHolderCreator<? extends Holder<T>> holderCreator;
    private final List<T> data;

    public interface Holder<T> {
        View createView(Context context);

        void UpdateUI(Context context, int position, T data);
    }

    public CBPageAdapter(CBViewHolderCreator<? extends Holder<T>> holderCreator, List<T> data) {
        this.holderCreator = holderCreator;
        this.data = data;
    }

    @Override
    public int getCount() {
        // Each item is counted once, with no endless loop, unlike the real banner's adapter, which
        // pages on past the last item.
        return data == null ? 0 : data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Holder<T> holder = holderCreator.createHolder();
        View view = holder.createView(container.getContext());
        holder.UpdateUI(container.getContext(), position, data.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}

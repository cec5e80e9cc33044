/*
 * Wires a ListView for MVCHelper, which calls handleSetAdapter and then setOnScrollBottomListener
 * on the same content view.
 */
package com.taltarel.find.view.mvchelper.mvc.viewhandler;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.taltarel.find.view.mvchelper.mvc.IDataAdapter;
import com.taltarel.find.view.mvchelper.mvc.ILoadViewFactory;
import com.taltarel.find.view.mvchelper.mvc.MVCHelper;

/**
 * ViewHandler for a ListView: the adapter must be a ListAdapter; the load-more view is its footer.
 */
public class ListViewHandler implements ViewHandler {

    @Override
    public boolean handleSetAdapter(View contentView, IDataAdapter<?> adapter,
                                    ILoadViewFactory.ILoadMoreView loadMoreView, View.OnClickListener reloadListener) {
        // Both casts throw if the content view is not a ListView or the adapter is not a
        // ListAdapter.
        ListView listView = (ListView) contentView;
        // The footer goes in before the adapter, as older ListViews require.
        loadMoreView.init(listView, reloadListener);
        listView.setAdapter((ListAdapter) adapter);
        // Always reports true.
        return true;
    }

    @Override
    public void setOnScrollBottomListener(View contentView, final MVCHelper.OnScrollBottomListener onScrollBottomListener) {
        ((ListView) contentView).setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // The user stopped scrolling with the last row (the footer) in sight.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() == view.getCount() - 1) {
                    onScrollBottomListener.onScrollBottom();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }
}

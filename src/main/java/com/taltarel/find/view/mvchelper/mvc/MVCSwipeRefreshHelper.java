/*
 * Adapts a SwipeRefreshLayout to IRefreshView for MVCHelper: the show methods toggle the layout's
 * spinner, and its pull callback is forwarded to the listener that MVCHelper registers.
 */
package com.taltarel.find.view.mvchelper.mvc;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

/**
 * MVCHelper over a SwipeRefreshLayout: pulling down refreshes, and its spinner shows a refresh.
 * The list is the layout's content child.
 */
public class MVCSwipeRefreshHelper<DATA> extends MVCHelper<DATA> {

    public MVCSwipeRefreshHelper(SwipeRefreshLayout layout) {
        super(new SwipeRefreshView(layout));
    }

    private static class SwipeRefreshView implements IRefreshView {
        private final SwipeRefreshLayout layout;

        SwipeRefreshView(SwipeRefreshLayout layout) {
            this.layout = layout;
        }

        @Override
        public void showRefreshing() {
            // setRefreshing(true) shows the spinner without calling the refresh listener, so
            // refresh() does not re-enter itself.
            layout.setRefreshing(true);
        }

        @Override
        public void showRefreshComplete() {
            layout.setRefreshing(false);
        }

        @Override
        public View getSwitchView() {
            // The layout itself serves as the switch view.
            return layout;
        }

        @Override
        public View getContentView() {
            // The layout adds its spinner as its first child; the content from XML comes after it.
            return layout.getChildAt(layout.getChildCount() - 1);
        }

        @Override
        public void setOnRefreshListener(final OnRefreshListener listener) {
            layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    listener.onRefresh();
                }
            });
        }
    }
}

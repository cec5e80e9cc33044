/*
 * Drives paged loading for a list. The IRefreshView supplies the list and the pull-to-refresh
 * callback, and ListViewHandler attaches the adapter and the footer made by FooterFactory;
 * scrolling or footer taps call loadMore. Each load runs the source on a new thread and posts its
 * outcome to a main-looper Handler, where a generation check drops stale results. setDataSource
 * and setAdapter must both be called before any load starts.
 */
package com.taltarel.find.view.mvchelper.mvc;

import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.taltarel.find.R;
import com.taltarel.find.view.mvchelper.mvc.viewhandler.ListViewHandler;
import com.taltarel.find.view.mvchelper.mvc.viewhandler.ViewHandler;

/**
 * Joins an IDataSource to an IDataAdapter shown in the refresh view's list: refresh() loads the
 * first page in place of the shown data, and the list's bottom (scrolled to, or its footer tapped)
 * adds the next page while the source has more. The source runs on a worker thread; the views
 * and the adapter are touched on the main thread only.
 */
public class MVCHelper<DATA> {

    private final IRefreshView refreshView;
    /**
     * Fixed to ListViewHandler, so the content view must be a ListView.
     */
    private final ViewHandler viewHandler = new ListViewHandler();
    private final ILoadViewFactory loadViewFactory = new FooterFactory();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private IDataSource<DATA> dataSource;
    private IDataAdapter<DATA> dataAdapter;
    /**
     * Made in setAdapter and null before that.
     */
    private ILoadViewFactory.ILoadMoreView loadMoreView;
    // Counts the loads started; a result that a newer load has overtaken is dropped.
    private int generation;
    /**
     * True from a load's start until its result is applied. It blocks overlapping loadMore calls
     * but not refresh.
     */
    private boolean loading;

    public MVCHelper(IRefreshView refreshView) {
        this.refreshView = refreshView;
        refreshView.setOnRefreshListener(new IRefreshView.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
    }

    public void setDataSource(IDataSource<DATA> dataSource) {
        this.dataSource = dataSource;
    }

    public void setAdapter(IDataAdapter<DATA> adapter) {
        this.dataAdapter = adapter;
        View contentView = refreshView.getContentView();
        loadMoreView = loadViewFactory.madeLoadMoreView();
        viewHandler.handleSetAdapter(contentView, adapter, loadMoreView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing shown yet (the first page failed): start over.
                if (dataAdapter.isEmpty()) {
                    refresh();
                } else {
                    loadMore();
                }
            }
        });
        viewHandler.setOnScrollBottomListener(contentView, new OnScrollBottomListener() {
            @Override
            public void onScrollBottom() {
                loadMore();
            }
        });
    }

    /**
     * refresh ignores loading, so it overtakes a pending page load, and the generation check then
     * drops that load's result.
     */
    public void refresh() {
        refreshView.showRefreshing();
        load(true);
    }

    private void loadMore() {
        // Skips while a load is pending or the source reports no further pages.
        if (loading || !dataSource.hasMore()) {
            return;
        }
        loadMoreView.showLoading();
        load(false);
    }

    private void load(final boolean isRefresh) {
        // Example: a refresh takes generation 1 and a second refresh before it ends takes 2, so
        // the first result sees 1 != 2 and is ignored, while the second is applied.
        final int current = ++generation;
        loading = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                DATA data = null;
                Exception error = null;
                try {
                    // Only the source runs off the main thread; its value or exception is captured
                    // and handed to the main looper.
                    data = isRefresh ? dataSource.refresh() : dataSource.loadMore();
                } catch (Exception e) {
                    error = e;
                }
                final DATA result = data;
                final Exception failure = error;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A dropped result leaves loading and the spinner to the newer load, which
                        // clears them.
                        if (current != generation) {
                            return;
                        }
                        loading = false;
                        if (isRefresh) {
                            // The spinner stops even when the refresh failed.
                            refreshView.showRefreshComplete();
                        }
                        if (failure != null) {
                            // The adapter keeps its data. A footer tap then retries, or refreshes
                            // if the list is still empty.
                            loadMoreView.showFail(failure);
                            return;
                        }
                        dataAdapter.notifyDataChanged(result, isRefresh);
                        // hasMore is asked after the adapter update, so the footer shows the
                        // source's state after this page.
                        if (dataSource.hasMore()) {
                            loadMoreView.showNormal();
                        } else {
                            loadMoreView.showNomore();
                        }
                    }
                });
            }
        }).start();
    }

    /**
     * The view handler calls this when the list comes to rest at its bottom.
     */
    public interface OnScrollBottomListener {
        void onScrollBottom();
    }

    /** A one-line text footer; a tap loads the next page, or tries a failed one again. */
    private static class FooterFactory implements ILoadViewFactory {
        @Override
        public ILoadMoreView madeLoadMoreView() {
            return new ILoadMoreView() {
                // Set by init; the show methods need init to have run first.
                private TextView footer;

                @Override
                public void init(ListView listView, View.OnClickListener onClickLoadMoreListener) {
                    footer = (TextView) LayoutInflater.from(listView.getContext())
                            .inflate(R.layout.mvc_load_more, listView, false);
                    footer.setOnClickListener(onClickLoadMoreListener);
                    // Not selectable: a tap reaches the footer itself, not the list's item listener.
                    listView.addFooterView(footer, null, false);
                }

                @Override
                public void showNormal() {
                    footer.setText(R.string.mvc_load_more);
                }

                @Override
                public void showLoading() {
                    footer.setText(R.string.mvc_loading);
                }

                @Override
                public void showNomore() {
                    footer.setText(R.string.mvc_no_more);
                }

                @Override
                public void showFail(Exception e) {
                    footer.setText(R.string.mvc_load_fail);
                }
            };
        }
    }
}

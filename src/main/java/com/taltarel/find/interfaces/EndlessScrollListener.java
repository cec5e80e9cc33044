/*
 * Subclasses supply onLoadMore, and the owner must call reset whenever the list is reloaded from
 * scratch.
 */
package com.taltarel.find.interfaces;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Asks for the next page when the list is scrolled near its end. A page counts as loaded once the
 * list has grown; until then no further page is asked for, so a last short page ends the paging.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    /** Rows left below the last visible one when the next page is asked for. */
    private static final int VISIBLE_THRESHOLD = 2;

    private final LinearLayoutManager layoutManager;
    private int previousTotal = 0;
    private boolean loading = true;
    private int currentPage = 1;

    public EndlessScrollListener(LinearLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    public abstract void onLoadMore(int current_page);

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        int totalItemCount = layoutManager.getItemCount();
        // Growth ends the pending load. With previousTotal at 10 and the count now 20, loading
        // clears and 20 becomes the new mark.
        if (loading && totalItemCount > previousTotal) {
            loading = false;
            previousTotal = totalItemCount;
        }
        int lastVisible = layoutManager.findLastVisibleItemPosition();
        // With 10 rows, positions 0 to 9, the next page is asked for once position 7 is visible,
        // since 7 + 2 >= 9.
        if (!loading && totalItemCount > 0 && lastVisible + VISIBLE_THRESHOLD >= totalItemCount - 1) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage);
        }
    }

    /** Back to the first page, as after a refresh. */
    public void reset() {
        // Without this, a refreshed list shorter than previousTotal would never count as grown,
        // and paging would stop.
        previousTotal = 0;
        loading = true;
        currentPage = 1;
    }
}

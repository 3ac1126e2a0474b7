package com.zenlero.alldownloader.util;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

/**
 * Scroll listener for a paged grid: when the last visible position comes within visibleThreshold
 * items of the end, it calls onLoadMore once and then waits. The wait ends when the item count
 * grows or the adapter calls notifyDataSetChanged, so a page that brings nothing still lets the
 * caller hear one more onLoadMore (where it says "No more data").
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    // Items left below the last visible one before more are asked for; multiplied by the spans.
    private int visibleThreshold = 5;
    private int currentPage = 0;
    private int previousTotalItemCount = 0;
    /**
     * Starts waiting, so the first count seen becomes the baseline before any onLoadMore.
     */
    private boolean loading = true;
    private boolean dataChanged = false;

    private GridLayoutManager mLayoutManager;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter observedAdapter;

    private final RecyclerView.AdapterDataObserver dataObserver = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            if (recyclerView != null) {
                // Posted, so the check runs later on the main thread and not inside the adapter's
                // notify call.
                recyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        checkForMore(recyclerView);
                    }
                });
            }
        }
    };

    public EndlessRecyclerViewScrollListener(GridLayoutManager layoutManager) {
        this.mLayoutManager = layoutManager;
        // The threshold counts rows: with 3 spans, 5 becomes 15 items.
        visibleThreshold = visibleThreshold * layoutManager.getSpanCount();
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        checkForMore(view);
    }

    private void checkForMore(RecyclerView view) {
        RecyclerView.Adapter adapter = view.getAdapter();
        if (adapter == null) {
            return;
        }
        // A new adapter (a reload) starts the counting again.
        if (adapter != observedAdapter) {
            if (observedAdapter != null) {
                observedAdapter.unregisterAdapterDataObserver(dataObserver);
            }
            adapter.registerAdapterDataObserver(dataObserver);
            observedAdapter = adapter;
            recyclerView = view;
            currentPage = 0;
            previousTotalItemCount = 0;
            loading = true;
            dataChanged = false;
        }

        int totalItemCount = mLayoutManager.getItemCount();
        int lastVisibleItemPosition = mLayoutManager.findLastVisibleItemPosition();

        // Fewer items than before means the list was emptied or cut; paging starts over, and with
        // 0 items it waits for a first page.
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 0;
            previousTotalItemCount = totalItemCount;
            if (totalItemCount == 0) {
                loading = true;
            }
        }

        // Either a larger count or a change notice ends the wait and sets the new baseline.
        if (loading && (totalItemCount > previousTotalItemCount || dataChanged)) {
            loading = false;
            previousTotalItemCount = totalItemCount;
        }
        // Cleared every time, so a notice only ends the wait it arrived during.
        dataChanged = false;

        // With 40 items, the last visible at 28 and a threshold of 15, 43 > 40 asks for the next
        // page.
        if (!loading && lastVisibleItemPosition + visibleThreshold > totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount);
        }
    }

    /**
     * Called on the main thread when the list needs its next page; page counts from 1 for each
     * adapter.
     */
    public abstract void onLoadMore(int page, int totalItemsCount);
}

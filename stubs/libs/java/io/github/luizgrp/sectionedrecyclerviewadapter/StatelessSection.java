// Stand-in for SectionedRecyclerViewAdapter's StatelessSection (not served here): a small
// rewrite with the members the app's sections use.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * One section of a SectionedRecyclerViewAdapter: a header row (from the header layout) followed
 * by getContentItemsTotal() item rows (each from the item layout). Subclasses make and bind the
 * view holders; item positions are counted from 0 within the section.
 */
public abstract class StatelessSection {

    private final int headerResourceId;
    private final int itemResourceId;

    public StatelessSection(int headerResourceId, int itemResourceId) {
        this.headerResourceId = headerResourceId;
        this.itemResourceId = itemResourceId;
    }

    int getHeaderResourceId() {
        return headerResourceId;
    }

    int getItemResourceId() {
        return itemResourceId;
    }

    /** The rows this section takes in the adapter: its header plus its items. */
    int getSectionItemsTotal() {
        // Always counts a header; the library adds it only when set, plus a footer.
        return 1 + getContentItemsTotal();
    }

    public abstract int getContentItemsTotal();

    public abstract RecyclerView.ViewHolder getItemViewHolder(View view);

    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    /** Makes the header's view holder; by default a holder that only keeps the view. */
    public RecyclerView.ViewHolder getHeaderViewHolder(View view) {
        return new RecyclerView.ViewHolder(view) {
        };
    }

    /** Fills the header; by default it is left as inflated. */
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder) {
    }
}

// Stand-in for SectionedRecyclerViewAdapter's adapter (not served here): a small rewrite with
// the members the app uses.
package io.github.luizgrp.sectionedrecyclerviewadapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView adapter that shows its sections one after the other, each as its header row
 * and then its item rows. Every section has its own two view types (header, item), so each one
 * inflates its own layouts and makes its own holders.
 */
public class SectionedRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** getSectionItemViewType of a section's header row. */
    public static final int VIEW_TYPE_HEADER = 0;
    /** getSectionItemViewType of a section's item row. */
    public static final int VIEW_TYPE_ITEM_LOADED = 2;

    private final List<StatelessSection> sections = new ArrayList<>();

    public void addSection(StatelessSection section) {
        sections.add(section);
    }

    /**
     * VIEW_TYPE_HEADER or VIEW_TYPE_ITEM_LOADED for the row at this adapter position.
     */
    public int getSectionItemViewType(int position) {
        // Only header and item rows exist here; the library also has footer, loading, failed and
        // empty types.
        return getItemViewType(position) % 2 == 0 ? VIEW_TYPE_HEADER : VIEW_TYPE_ITEM_LOADED;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (StatelessSection section : sections) {
            // Every section counts here; the library skips sections set invisible.
            count += section.getSectionItemsTotal();
        }
        return count;
    }

    /**
     * Section index * 2 for a header row, section index * 2 + 1 for an item row.
     */
    @Override
    public int getItemViewType(int position) {
        int start = 0;
        for (int i = 0; i < sections.size(); i++) {
            int end = start + sections.get(i).getSectionItemsTotal();
            if (position < end) {
                return position == start ? i * 2 : i * 2 + 1;
            }
            start = end;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        StatelessSection section = sections.get(viewType / 2);
        boolean header = viewType % 2 == 0;
        int layout = header ? section.getHeaderResourceId() : section.getItemResourceId();
        View view = LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
        return header ? section.getHeaderViewHolder(view) : section.getItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int start = 0;
        for (StatelessSection section : sections) {
            int end = start + section.getSectionItemsTotal();
            if (position < end) {
                if (position == start) {
                    section.onBindHeaderViewHolder(holder);
                } else {
                    // The header takes the section's first row, so items count from start + 1.
                    section.onBindItemViewHolder(holder, position - start - 1);
                }
                return;
            }
            start = end;
        }
        throw new IndexOutOfBoundsException("Invalid position " + position);
    }
}

package com.zenlero.alldownloader.zoom_menu;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Adapter of the sliding drawer list. A tap on a row checks it, unchecks the row checked before
 * and tells the listener the row's position.
 */
public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.ViewHolder> {

    private List<DrawerItem> items;
    private OnItemSelectedListener listener;

    public DrawerAdapter(List<DrawerItem> items) {
        this.items = items;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is the position of the first item of the same class, which builds the holder.
        ViewHolder holder = items.get(viewType).createViewHolder(parent);
        // The holder reports taps through this; onClick drops them while it is null.
        holder.adapter = this;
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        items.get(position).bindViewHolder(holder);
    }

    @Override
    public int getItemViewType(int position) {
        // The view type is the first index holding the same class: items of classes [A, B, A] give
        // types 0, 1, 0. The item at that index then builds holders for the whole class.
        Class<?> type = items.get(position).getClass();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getClass() == type) {
                return i;
            }
        }
        return position;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public void setSelected(int position) {
        for (int i = 0; i < items.size(); i++) {
            DrawerItem item = items.get(i);
            // Unchecks every other checked row, not just one, and redraws only rows that changed.
            if (i != position && item.isChecked()) {
                item.setChecked(false);
                notifyItemChanged(i);
            }
        }
        items.get(position).setChecked(true);
        notifyItemChanged(position);

        // Told even when the row was already checked.
        if (listener != null) {
            listener.onItemSelected(position);
        }
    }

    public void setListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * Row holder; a click on the row selects its position.
     */
    public static abstract class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private DrawerAdapter adapter;

        public ViewHolder(View itemView) {
            super(itemView);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getAdapterPosition();
            // NO_POSITION while the row is being removed or the list awaits layout; such taps are
            // dropped.
            if (adapter != null && position != RecyclerView.NO_POSITION) {
                adapter.setSelected(position);
            }
        }
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }
}

package com.zenlero.alldownloader.example.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenlero.alldownloader.R;
import com.zenlero.alldownloader.example.Item.CategoryItem;
import com.zenlero.alldownloader.example.utilss.Constantss;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * List of categories (image and name) that the search box filters by name; the rows shown are
 * the filtered ones, and getID gives the cid of a shown row.
 */
public class MyAdapter extends RecyclerView.Adapter<MyAdapter.MyViewHolder> implements Filterable {

    private Context context;
    private ArrayList<CategoryItem> list;
    private ArrayList<CategoryItem> filteredArrayList;

    public MyAdapter(Context context, ArrayList<CategoryItem> list) {
        this.context = context;
        this.list = list;
        // Both fields start as the same list object, so before any filter runs the shown rows are
        // list itself; filtering replaces filteredArrayList and never changes list.
        this.filteredArrayList = list;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.appdev_row_category_sms, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CategoryItem item = filteredArrayList.get(position);
        holder.textView.setText(item.getCategoryName());
        Picasso.with(context)
                .load(Constantss.TAG_IMAGES + item.getCategoryImage())
                .fit().centerCrop()
                .placeholder(R.drawable.placeholder)
                .into(holder.imageView);
    }

    @Override
    public int getItemCount() {
        return filteredArrayList.size();
    }

    // the callers ask for stable ids; a category keeps its cid whatever the filter shows
    @Override
    public long getItemId(int position) {
        return filteredArrayList.get(position).getCID().hashCode();
    }

    /**
     * The cid of the category shown at this position of the (possibly filtered) list.
     */
    public String getID(int position) {
        return filteredArrayList.get(position).getCID();
    }

    /**
     * Keeps the categories whose name contains the text, ignoring case; empty text keeps all.
     */
    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // Null counts as empty, and empty text matches every name because contains("") is
                // always true; " Love " becomes "love" and matches "Love Quotes".
                String text = constraint == null ? "" : constraint.toString().trim().toLowerCase();
                ArrayList<CategoryItem> filtered = new ArrayList<>();
                // Always searches the full list, so widening the text brings hidden rows back.
                for (CategoryItem item : list) {
                    if (item.getCategoryName().toLowerCase().contains(text)) {
                        filtered.add(item);
                    }
                }
                FilterResults results = new FilterResults();
                results.values = filtered;
                results.count = filtered.size();
                return results;
            }

            @Override
            @SuppressWarnings("unchecked")
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the main thread; after this, positions passed to getID refer to the new
                // filtered list.
                filteredArrayList = (ArrayList<CategoryItem>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView textView;

        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView_category);
            textView = view.findViewById(R.id.textView_category);
        }
    }
}

/*
 * Shows quote images as grid tiles and adds one progress row after the last quote. getItemCount
 * reports one row more than the list holds, and getItemViewType gives the progress type to that
 * extra position. Binding the progress row stores its ProgressBar in a field so hideHeader can
 * hide it later. Image rows load TAG_IMAGES plus the quote's image name through Picasso, and a tap
 * starts appdev_ImageDetails_sms with the tapped position and the whole list.
 */
package com.zenlero.alldownloader.example.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.zenlero.alldownloader.R;
import com.zenlero.alldownloader.appdev_ImageDetails_sms;
import com.zenlero.alldownloader.example.Item.QuotesItem;
import com.zenlero.alldownloader.example.utilss.Constantss;
import com.github.siyamed.shapeimageview.RoundedImageView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Grid of quote images with one trailing progress row (the "header" that spans the whole row);
 * a tap opens the quote's details with the whole list.
 */
public class AdapterImageByCat extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Only these two values are returned by getItemViewType and tested in onCreateViewHolder; any
     * two distinct ints would work.
     */
    private final int VIEW_ITEM = 1;
    private final int VIEW_PROG = 0;

    private Context context;
    /**
     * The caller's list is kept by reference, so items it appends show up after a notify, and
     * getItemCount follows its size.
     */
    private ArrayList<QuotesItem> list;
    // the bar of the progress row, once it has been created; hideHeader hides it
    private ProgressBar progressBar;

    public AdapterImageByCat(Context context, ArrayList<QuotesItem> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // VIEW_ITEM covers positions 0 to size-1, and every other type, which is VIEW_PROG at
        // position size, inflates the progress row.
        if (viewType == VIEW_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.appdev_row_imagebycat_sms, parent, false);
            return new MyViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.appdev_row_progress_sms, parent, false);
            return new ProgressViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        if (viewHolder instanceof MyViewHolder) {
            final MyViewHolder holder = (MyViewHolder) viewHolder;
            // A recycled holder may still have its spinner hidden by an earlier load, so it is
            // shown again on every bind.
            holder.progressBar.setVisibility(View.VISIBLE);
            // For an image named "a.jpg" the address is TAG_IMAGES + "a.jpg"; both onSuccess and
            // onError hide the row spinner, so a failed load does not spin forever.
            Picasso.with(context)
                    .load(Constantss.TAG_IMAGES + list.get(position).getImage())
                    .fit().centerCrop()
                    .placeholder(R.drawable.placeholder)
                    .into(holder.imageView, new Callback() {
                        @Override
                        public void onSuccess() {
                            holder.progressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onError() {
                            holder.progressBar.setVisibility(View.GONE);
                        }
                    });

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, appdev_ImageDetails_sms.class);
                    // The position is captured at bind time; the list goes as a Serializable
                    // extra, which works because ArrayList and QuotesItem are both Serializable.
                    intent.putExtra("pos", position);
                    intent.putExtra("arr", list);
                    context.startActivity(intent);
                }
            });
        } else {
            // Each bind of the progress row overwrites the field, so hideHeader acts on the most
            // recently bound bar.
            progressBar = ((ProgressViewHolder) viewHolder).progressBar;
            // nothing to wait for while the list is empty
            if (list.size() == 0) {
                progressBar.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hides the trailing progress row's spinner, once there is no more data to load.
     */
    public void hideHeader() {
        // The field stays null until the progress row has been bound once, and a call made before
        // then has no effect.
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * The row after the last quote is the progress row.
     */
    public boolean isHeader(int position) {
        return position == list.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isHeader(position) ? VIEW_PROG : VIEW_ITEM;
    }

    @Override
    public int getItemCount() {
        // The extra row is the progress row: with 5 quotes the count is 6 and position 5 is the
        // progress row, and an empty list still gives 1 row.
        return list.size() + 1;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public RoundedImageView imageView;
        public ProgressBar progressBar;

        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView_by_cat);
            progressBar = view.findViewById(R.id.progressBar_image_by_cat);
        }
    }

    public class ProgressViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;

        public ProgressViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar_row);
        }
    }
}

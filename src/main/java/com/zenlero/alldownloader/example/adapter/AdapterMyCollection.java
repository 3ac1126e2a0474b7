/*
 * Shows saved image files as grid tiles, one per path in the list, with no extra rows. Each bind
 * loads the local file through Picasso with a placeholder until it is ready. A tap passes that
 * tile's path to Methods.openItem.
 */
package com.zenlero.alldownloader.example.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.zenlero.alldownloader.R;
import com.zenlero.alldownloader.example.utilss.Methods;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;

/**
 * Grid of the quote images saved in the "Quotes Diaries" folder, given by their paths; a tap
 * opens the file in a viewer.
 */
public class AdapterMyCollection extends RecyclerView.Adapter<AdapterMyCollection.MyViewHolder> {

    private Context context;
    private ArrayList<String> list;
    private Methods methods;

    public AdapterMyCollection(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
        // A single Methods object, made once with this context, serves the clicks of every row.
        methods = new Methods(context);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.appdev_row_my_collection_sms, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // The path is read at bind time and captured by the click listener, so the tap opens the
        // file this row is showing.
        final String path = list.get(position);
        Picasso.with(context)
                .load(new File(path))
                .fit().centerCrop()
                .placeholder(R.drawable.placeholder)
                .into(holder.imageView);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                methods.openItem(path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.imageView_myCollection);
        }
    }
}

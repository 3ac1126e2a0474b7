/*
 * Shows a list of VideoModel entries in a RecyclerView, one video_item row per entry. Each row
 * gets a thumbnail loaded by MediaStore id, the title, a duration formatted as hh:mm:ss, the
 * resolution and the on-disk file size. The list lives in a static field that each constructor
 * call replaces, and the click handlers read that field when a tap happens. Tapping the "more"
 * area hides the soft keyboard and opens the shared GlobalApp popup with the tag "search". Tapping
 * the row publishes the list to GlobalApp.videoRows_global and starts VideoViewActivity with the
 * file path, position and title.
 */
package com.zenlero.alldownloader.adapters;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlero.alldownloader.Common.GlobalApp;
import com.zenlero.alldownloader.Models.VideoModel;
import com.zenlero.alldownloader.R;
import com.zenlero.alldownloader.player_video.VideoViewActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class Search_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Static, so all Search_Adapter instances and any outside reader share one list. Each
     * constructor call replaces it with the list reference passed in, not a copy.
     */
    public static ArrayList<VideoModel> dataSet;
    /**
     * Holds the entry of the row bound most recently and is overwritten on each bind. The click
     * handlers therefore read dataSet.get(position), not this field.
     */
    VideoModel videoModel;
    Activity activity;
    public static OnItemClickListener itemClickListener;
    Context context;
    /**
     * This is the only view type this adapter reports, because getItemViewType always returns it.
     * As a result, RecyclerView never reaches the default branch in onCreateViewHolder.
     */
    private static final int TYPE_ITEM = 1;


    /**
     * context is used for Picasso, system services, toasts and starting the player, while activity
     * is handed to the popup.
     */
    public Search_Adapter(Context mcontext,Activity activity,ArrayList<VideoModel> mDataset){
        dataSet=mDataset;
        this.context=mcontext;
        this.activity=activity;
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_ITEM:
                // Passing false for attachToRoot lets RecyclerView attach the row itself while the
                // row still uses the parent's layout params.
                View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, parent, false);
                viewHolder = new MyViewHolder(layoutView);
                break;
            default:
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        if (holder instanceof MyViewHolder) {
            // A null entry binds nothing, so a recycled holder keeps whatever it showed before.
            if (dataSet.size()>0) {
                if(dataSet.get(position)!=null){
                    videoModel=dataSet.get(position);
                    try {
                        // The thumbnail URI is EXTERNAL_CONTENT_URI with the numeric _id appended,
                        // so id "42" gives .../video/media/42. Picasso then scales and crops the
                        // image to 100x100.
                        Picasso.with(context).load(ContentUris.withAppendedId(
                                android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.parseLong(videoModel._id)))
                                .resize(100, 100).centerCrop().into(((MyViewHolder) holder).videoThumb);


                    } catch (NumberFormatException e) {
                        // A non-numeric _id only costs the thumbnail, and the text fields below
                        // are still bound.
                        e.printStackTrace();
                    }
                    ((MyViewHolder) holder).txt_title.setText(videoModel.title);
                    ((MyViewHolder) holder).txt_duration.setText(convert(Long.parseLong(videoModel.duration)));
                    ((MyViewHolder) holder).txt_resolution.setText(videoModel.resolution);
                    ((MyViewHolder) holder).txt_size.setText(filesize(videoModel.filePath));

                    ((MyViewHolder) holder).lin_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Hides any soft keyboard attached to this window before the popup is
                            // shown.
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                            // The entry is read from the static list at click time, using the
                            // position captured when the row was bound.
                            GlobalApp.showCustomePopUp(view, activity, dataSet.get(position), position,"search");


                        }
                    });

                    ((MyViewHolder) holder).rel_video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                            Toast.makeText(context,"This is my Toast Serch!",Toast.LENGTH_LONG).show();
                            // Stores the whole current list in the shared GlobalApp field before
                            // launching, because the intent itself carries only the path, position
                            // and title.
                            GlobalApp.videoRows_global=dataSet;
                            Intent intent = new Intent(context, VideoViewActivity.class);
                            intent.putExtra("videoFilePath", dataSet.get(position).filePath);
                            intent.putExtra("pos", position);
                            intent.putExtra("title", dataSet.get(position).title);
                            context.startActivity(intent);

                        }
                    });
                }
            }
        }
    }

    /**
     * True only for the index one past the last entry.
     */
    private boolean isPositionFooter(int position) {
        return position == dataSet.size();
    }

    @Override
    public int getItemCount() {
        // The row count equals the list size, and no extra row is added.
        return dataSet.size() ;
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }




    /**
     * Ids are positions, so an entry's id changes when entries before it are inserted or removed.
     */
    @Override
    public long getItemId(int position) {
        return position;

    }

    /**
     * Looks up the row's child views once per inflated row, so binding does not search the layout
     * again.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView videoThumb;
        TextView txt_title,txt_duration,txt_size,txt_resolution;
        LinearLayout lin_more;
        RelativeLayout rel_video;
        public MyViewHolder( View v) {
            super(v);
            videoThumb = v.findViewById(R.id.ImageView);
            lin_more = v.findViewById(R.id.linear_more);
            txt_title = v.findViewById(R.id.TextView);
            txt_duration=v.findViewById(R.id.txt_duration);
            txt_resolution = v.findViewById(R.id.txt_resolution);
            txt_size = v.findViewById(R.id.txt_size);
            rel_video=v.findViewById(R.id.rel_video);

        }
    }

    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;

    }


    /**
     * Duration is in milliseconds; 3725000 gives "01:02:05". Hours are not capped at 24, so
     * 90000000 (25 h) shows "25:00:00".
     */
    public String convert(long duration) {
        // The % 60 drops whole hours from the minutes and whole minutes from the seconds. Each
        // part is truncated, so 999 ms gives "00:00:00".
        return String.format("%02d:%02d:%02d",
                (int) TimeUnit.MILLISECONDS.toHours(duration),      //hours
                (int) TimeUnit.MILLISECONDS.toMinutes(duration) % 60,     //min

                (int) TimeUnit.MILLISECONDS.toSeconds(duration) % 60      //sec

        );
    }

    /**
     * File.length returns 0 for a path that does not exist. A missing file therefore shows "0.00
     * Bytes".
     */
    public String filesize(String item) {
        File file = new File(item);
        return formatFileSize(file.length());

    }


    // size is in bytes
    public static String formatFileSize(long size) {
        // Each unit is the previous one divided by 1024.
        double bytes = size;
        double kb = bytes / 1024;
        double mb = kb / 1024;
        double gb = mb / 1024;
        double tb = gb / 1024;

        DecimalFormat decimalFormat = new DecimalFormat("0.00");
        // Every threshold is strictly greater than 1. Exactly 1024 bytes gives kb = 1.0, fails kb
        // > 1 and shows "1024.00 Bytes", while 1536 bytes shows "1.50 KB".
        if (tb > 1) {
            return decimalFormat.format(tb).concat(" TB");
        } else if (gb > 1) {
            return decimalFormat.format(gb).concat(" GB");
        } else if (mb > 1) {
            return decimalFormat.format(mb).concat(" MB");
        } else if (kb > 1) {
            return decimalFormat.format(kb).concat(" KB");
        } else {
            // This branch formats the raw byte count.
            return decimalFormat.format(size).concat(" Bytes");
        }
    }
}

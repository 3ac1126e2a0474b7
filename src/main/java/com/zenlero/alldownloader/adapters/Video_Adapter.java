/*
 * Shows a RecyclerView list of VideoModel entries, where each entry whose is_ads is "yes" becomes
 * a native ad row and every other entry becomes a video row. Ad rows request an ad on bind and
 * show the ad view and divider only after a load succeeds. Video rows show a thumbnail, title,
 * duration, resolution and file size. Tapping the "more" area opens the shared popup with the tag
 * "video". Tapping the row hides the keyboard, stores the list in GlobalApp.videoRows_global and
 * starts VideoViewActivity. The list is a static field that each constructor call replaces.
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
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class Video_Adapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * getItemViewType picks TYPE_ADS (0) or TYPE_ITEM (1) from each entry's is_ads flag.
     */
    static final int TYPE_ADS = 0;
    /**
     * Static and shared by all Video_Adapter instances. Each constructor call replaces it with the
     * caller's list reference.
     */
    public static ArrayList<VideoModel> dataSet;
    Activity activity;
    public static OnItemClickListener itemClickListener;
    Context context;
    private static final int TYPE_ITEM = 1;
    private int mPosition;


    public Video_Adapter(Context mcontext, Activity activity, ArrayList<VideoModel> mDataset) {
        dataSet = mDataset;
        this.context = mcontext;
        this.activity = activity;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type decides which holder class is built, and onBindViewHolder later casts the
        // holder by the same type.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case TYPE_ADS:
                View layoutAds = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_small_admob, parent, false);
                viewHolder = new VHAdsItem(layoutAds);
                break;
            case TYPE_ITEM:
                View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, parent, false);
                viewHolder = new MyViewHolder(layoutView);
                break;
            default:
                throw new RuntimeException("there is no type that matches the type " + viewType + " + make sure your using types correctly");
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        switch (getItemViewType(position)) {
            case TYPE_ADS:
                // A new request is sent every time an ad row is bound, including when a recycled
                // holder is rebound while scrolling.
                AdRequest adRequest = new AdRequest.Builder()
                        .build();

                ((VHAdsItem) holder).mAdView.loadAd(adRequest);
                ((VHAdsItem) holder).mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        ((VHAdsItem) holder).mAdView.setVisibility(View.VISIBLE);
                        ((VHAdsItem) holder).ads_divider.setVisibility(View.VISIBLE);
                    }
                });
                break;
            case TYPE_ITEM:

                // A null entry binds nothing, so a recycled holder keeps its earlier content.
                if (dataSet.get(position)!=null){
                    try {
                        // The thumbnail is MediaStore's video content URI plus the numeric _id,
                        // scaled and cropped to 100x100 by Picasso.
                        Picasso.with(context).load(ContentUris.withAppendedId(
                                android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.parseLong(dataSet.get(position)._id)))
                                .resize(100, 100).centerCrop().into(((MyViewHolder) holder).videoThumb);
                    } catch (NumberFormatException e) {
                        // A non-numeric _id only loses the thumbnail.
                        e.printStackTrace();
                    }

                    ((MyViewHolder) holder).txt_title.setText(dataSet.get(position).title);
                    ((MyViewHolder) holder).txt_duration.setText(convert(Long.parseLong(dataSet.get(position).duration)));
                    ((MyViewHolder) holder).txt_resolution.setText(dataSet.get(position).resolution);
                    ((MyViewHolder) holder).txt_size.setText(filesize(dataSet.get(position).filePath));

                    ((MyViewHolder) holder).lin_more.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Unlike the row click, this handler does not hide the keyboard before
                            // opening the popup.
                            GlobalApp.showCustomePopUp(view, activity, dataSet.get(position), position, "video");

                        }
                    });

                    ((MyViewHolder) holder).rel_video.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (view != null) {
                                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                            }
                            // Sets the shared GlobalApp list before launching, because the intent
                            // carries only the path, position and title.
                            GlobalApp.videoRows_global=dataSet;
                            Toast.makeText(context,"This is my Toast VA!",Toast.LENGTH_LONG).show();
                            Intent intent = new Intent(context, VideoViewActivity.class);
                            intent.putExtra("videoFilePath", dataSet.get(position).filePath);
                            // The position counts ad rows as well, because ads are entries in the
                            // same list.
                            intent.putExtra("pos", position);
                            intent.putExtra("title", dataSet.get(position).title);
                            context.startActivity(intent);


                        }
                    });


                }
                break;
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
        // Ad entries are part of dataSet, so the count includes them.
        return dataSet.size();
    }

    public interface OnItemClickListener {
        public void onItemClick(View view, int position);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView videoThumb;
        TextView txt_title, txt_duration, txt_size, txt_resolution;
        LinearLayout lin_more;
        RelativeLayout rel_video;

        public MyViewHolder(View v) {
            super(v);

            videoThumb = v.findViewById(R.id.ImageView);
            lin_more = v.findViewById(R.id.linear_more);
            txt_title = v.findViewById(R.id.TextView);
            txt_duration = v.findViewById(R.id.txt_duration);
            txt_resolution = v.findViewById(R.id.txt_resolution);
            txt_size = v.findViewById(R.id.txt_size);
            rel_video = v.findViewById(R.id.rel_video);

        }


    }

    @Override
    public int getItemViewType(int position) {
        // is_ads must be non-null for every entry, since equals is called on it. Any value other
        // than "yes" gives a video row.
        if (dataSet.get(position).is_ads.equals("yes")) {
            return TYPE_ADS;
        } else
            return TYPE_ITEM;

    }

    /**
     * An inner class that holds the ad view and the divider, both shown only after onAdLoaded.
     */
    class VHAdsItem extends RecyclerView.ViewHolder {
        NativeExpressAdView mAdView;
        TextView ads_divider;

        public VHAdsItem(View view) {
            super(view);
            mAdView = view.findViewById(R.id.adView);
            ads_divider = view.findViewById(R.id.ads_divider);
        }


    }


    /**
     * Milliseconds shown as hh:mm:ss; 3725000 gives "01:02:05". Hours are not capped at 24.
     */
    public String convert(long duration) {
        // Minutes and seconds are reduced modulo 60 and truncated, so 59999 ms gives "00:00:59".
        return String.format("%02d:%02d:%02d",
                (int) TimeUnit.MILLISECONDS.toHours(duration),      //hours
                (int) TimeUnit.MILLISECONDS.toMinutes(duration) % 60,     //min

                (int) TimeUnit.MILLISECONDS.toSeconds(duration) % 60      //sec

        );
    }

    /**
     * A path that does not exist has length 0 and shows "0.00 Bytes".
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
        // The thresholds are strict, so 1048576 bytes gives mb = 1.0, fails mb > 1 and shows
        // "1024.00 KB".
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

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they shift when entries, ad entries included, are inserted or
        // removed.
        return position;

    }

}

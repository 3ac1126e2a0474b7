/*
 * Lists a mixed sequence of Media_files_object entries in a RecyclerView, each either a video
 * (isVideodetails true) or a folder. Video rows show a MediaStore thumbnail, title, duration,
 * resolution and on-disk size. Tapping one collects every video entry, publishes that list as
 * GlobalApp.videoRows_global and starts VideoViewActivity, while the more button opens GlobalApp's
 * pop-up. Folder rows report taps to the listener registered through clickListener. Both _data and
 * that listener are static, so the latest constructor, OnUpdate or clickListener call sets them
 * for all instances.
 */
package com.zenlero.alldownloader.adapters;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlero.alldownloader.Common.GlobalApp;
import com.zenlero.alldownloader.Models.Media_files_object;
import com.zenlero.alldownloader.Models.VideoModel;
import com.zenlero.alldownloader.R;
import com.zenlero.alldownloader.player_video.VideoViewActivity;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class My_files_Adapter extends RecyclerView.Adapter<My_files_Adapter.MyViewHolder> {

    /**
     * getItemViewType picks SONG_ITEM for video entries and FOLDER_ITEM for the rest, and
     * onCreateViewHolder picks the layout and holder setup from it.
     */
    public static final int SONG_ITEM = 0;
    public static final int FOLDER_ITEM = 1;
    Activity activity;
    Media_files_object videoModel;
    int pos;
    /**
     * Emptied and refilled from _data on every video-row click, and the same list object is handed
     * to the player through GlobalApp.
     */
    ArrayList<VideoModel> mediaItemArrayList_temp = new ArrayList<>();
    private Context context;
    public static ArrayList<Media_files_object> _data;
    static onItemClickListener onItemClickListener;

    public My_files_Adapter() {
        super();
    }


    public My_files_Adapter(Context context, Activity activity, ArrayList<Media_files_object> loadAlbums) {
        this.context = context;
        this._data = loadAlbums;
        this.activity = activity;
    }

    public ArrayList<Media_files_object> GetData() {
        return _data;
    }

    /**
     * Replaces the data and redraws every row; the list is held by reference, so outside edits
     * also appear after the next refresh.
     */
    public void OnUpdate(ArrayList<Media_files_object> _data) {
        this._data = _data;
        notifyDataSetChanged();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MyViewHolder plvh;
        if (viewType == SONG_ITEM) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, parent, false);
            plvh = new MyViewHolder(itemView, SONG_ITEM);
        } else {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.folder_item, parent, false);
            plvh = new MyViewHolder(itemView, FOLDER_ITEM);
        }
        return plvh;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        if (getItemViewType(position) == SONG_ITEM) {
            // Stored in a field that every bind overwrites; the click handlers below read _data
            // again instead of using it.
            videoModel = _data.get(position);
            try {
                // The thumbnail URI is the external video content URI with the video's _id
                // appended; a non-numeric _id is caught and skips only the thumbnail.
                Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                Uri videoThumbUri = ContentUris.withAppendedId(uri, Long.parseLong(videoModel.getVideodetails()._id));
                Picasso.with(context).
                        load(videoThumbUri)
                        .resize(100, 100)
                        .centerCrop()
                        .into(holder.videoThumb);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            holder.txt_title.setText(videoModel.getVideodetails().title);
            // duration is parsed and treated as milliseconds, e.g. "3725000" shows as 01:02:05;
            // this parse is outside the try, so a non-numeric value throws from here.
            holder.txt_duration.setText(convert(Long.parseLong(videoModel.getVideodetails().duration)));
            holder.txt_resolution.setText(videoModel.getVideodetails().resolution);
            holder.txt_size.setText(filesize(videoModel.getVideodetails().filePath));

            holder.lin_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // mediaItemArrayList_temp is cleared and refilled with the videos on each
                    // click. The get(position) below counts only video entries, so it matches the
                    // tapped row only when no folder entries come before it.
                    mediaItemArrayList_temp.clear();
                    for (int i = 0; i < _data.size(); i++) {
                        try {
                            if (_data.get(i).isVideodetails()) {
                                VideoModel mediaItem = _data.get(i).getVideodetails();
                                mediaItemArrayList_temp.add(mediaItem);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                    GlobalApp.showCustomePopUp(v, activity, mediaItemArrayList_temp.get(position), position, "folder");

                }
            });

            holder.rel_video.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Records the tapped row in the adapter-wide pos field.
                    pos = position;
                    Media_files_object model = _data.get(position);
                    VideoModel videoModel = model.getVideodetails();
                    mediaItemArrayList_temp.clear();
                    for (int i = 0; i < _data.size(); i++) {
                        try {
                            if (_data.get(i).isVideodetails()) {
                                VideoModel mediaItem = _data.get(i).getVideodetails();
                                mediaItemArrayList_temp.add(mediaItem);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                    // The video player receives a shared list, so later clicks refill the list it
                    // already holds.
                    GlobalApp.videoRows_global = mediaItemArrayList_temp;
                    Toast.makeText(context,"This is my Toast Myfl!", Toast.LENGTH_LONG).show();
                    Intent videoViewActivity = new Intent(activity, VideoViewActivity.class);
                    // Reads the video-only list by adapter position, so it names the tapped video
                    // under the same condition as the more button's lookup.
                    videoViewActivity.putExtra("videoFilePath", mediaItemArrayList_temp.get(position).filePath);
                    videoViewActivity.putExtra("pos", position);
                    videoViewActivity.putExtra("title", mediaItemArrayList_temp.get(position).title);
                    activity.startActivity(videoViewActivity);

                }
            });

        } else
        {
            // Folder rows show the folder name and "<n> Videos" from getTotalVideos.
            holder.txt_folder_name.setText(_data.get(position).getFolderName());
            holder.txt_video_count.setText(_data.get(position).getTotalVideos() + " Videos");

        }
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemCount() {

        // A null _data counts as empty, so no rows are shown.
        if (_data == null) {
            return 0;
        }
        return this._data.size();
    }


    public Media_files_object getItem(int position) {
        return _data.get(position);
    }

    /**
     * Decided for each entry, so one list can mix folders and videos in any order.
     */
    public int getItemViewType(int position) {
        if (_data.get(position).isVideodetails())
            return SONG_ITEM;
        else
            return FOLDER_ITEM;
    }

    public void clickListener(My_files_Adapter.onItemClickListener onItemClickListener) {
        My_files_Adapter.onItemClickListener = onItemClickListener;
    }

    /**
     * Looks up only the views of its own type; the other type's fields stay null, so code must
     * check the view type before touching them.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        ImageView videoThumb;
        TextView txt_title;
        TextView txt_size;
        TextView txt_duration;
        TextView txt_resolution;
        RelativeLayout rel_folder;
        TextView txt_video_count;
        LinearLayout lin_more;

        RelativeLayout rel_video;
        TextView txt_folder_name;

        public MyViewHolder(View itemView, int type) {
            super(itemView);
            if (type == SONG_ITEM) {
                videoThumb = itemView.findViewById(R.id.ImageView);
                lin_more = itemView.findViewById(R.id.linear_more);
                txt_title = itemView.findViewById(R.id.TextView);
                txt_duration = itemView.findViewById(R.id.txt_duration);
                txt_resolution = itemView.findViewById(R.id.txt_resolution);
                txt_size = itemView.findViewById(R.id.txt_size);
                rel_video= itemView.findViewById(R.id.rel_video);

            } else {
                txt_folder_name = itemView.findViewById(R.id.txt_folder_name);
                txt_video_count = itemView.findViewById(R.id.txt_video_count);

                rel_folder = itemView.findViewById(R.id.rel_folder);
                // Only folder rows route taps through onClick; video rows get their listeners in
                // onBindViewHolder.
                rel_folder.setOnClickListener(this);


            }
        }

        @Override
        public void onClick(View view) {
            // With no listener registered, a folder tap does nothing.
            if (onItemClickListener != null) {
                onItemClickListener.onItemClickLisener(getPosition(), view);
            }
        }
    }

    public interface onItemClickListener {
        public void onItemClickLisener(int position, View itemView);
    }

    /**
     * Hours are not capped at 24, so 90,000,000 ms (25 h) shows as 25:00:00.
     */
    public String convert(long ms) {
        // Example: 3,725,000 ms gives 1 hour, 62 % 60 = 2 minutes and 3725 % 60 = 5 seconds, so
        // "01:02:05".
        int HOURS = (int) TimeUnit.MILLISECONDS.toHours(ms);
        int MINUTES = (int) TimeUnit.MILLISECONDS.toMinutes(ms) % 60;
        int SECONDS = (int) TimeUnit.MILLISECONDS.toSeconds(ms) % 60;

        return String.format("%02d:%02d:%02d", HOURS, MINUTES, SECONDS);
    }

    public String filesize(String filePath) {
        // File.length returns 0 for a missing file, so such a video shows "0.00 Bytes".
        File file = new File(filePath);
        // formatFileSize takes bytes, so the length goes in undivided: a 2 MiB file shows as
        // "2.00 MB".
        long fileSize = file.length();

        return formatFileSize(fileSize);
    }

    /**
     * Divides by the largest power of 1024 that the size strictly exceeds, so exactly 1024 bytes
     * shows "1024.00 Bytes" and 1536 shows "1.50 KB". Every result is logged before it is
     * returned.
     */
    public static String formatFileSize(long sizeInBye) {
        double BYTES_TO_KBYTES = 1024;
        double BYTES_TO_MBYTES = BYTES_TO_KBYTES * 1024;
        double BYTES_TO_GBYTES = BYTES_TO_MBYTES * 1024;
        double BYTES_TO_TBYTES = BYTES_TO_GBYTES * 1024;
        String result = null;
        DecimalFormat df = new DecimalFormat("0.00");
        if (sizeInBye > BYTES_TO_TBYTES) {

            double sizeInTb = sizeInBye / BYTES_TO_TBYTES;
            result = df.format(sizeInTb).concat(" TB");

        } else if (sizeInBye > BYTES_TO_GBYTES) {

            double sizeInGb = sizeInBye / BYTES_TO_GBYTES;
            result = df.format(sizeInGb).concat(" GB");

        } else if (sizeInBye > BYTES_TO_MBYTES) {

            double sizeInMb = sizeInBye / BYTES_TO_MBYTES;
            result = df.format(sizeInMb).concat(" MB");

        } else if (sizeInBye > BYTES_TO_KBYTES) {

            double sizeInKb = sizeInBye / BYTES_TO_KBYTES;
            result = df.format(sizeInKb).concat(" KB");

        } else {

            double sizeInBytes = sizeInBye;
            result = df.format(sizeInBytes).concat(" Bytes");
        }

        Log.e("filepath_size", result);
        return result;
    }
}

/*
 * A base fragment that swaps pages in the host activity's containers and turns cursor rows into
 * playback. playVideos reads MediaStore video columns, and playVideosDB reads named columns from a
 * local table. Each one checks BaseActivity.is_BUiltInVideoViewer: when it is set, every row goes
 * as a list to VideoViewActivity, and otherwise only the current row is opened through
 * MyUtils.opeVideo. Views can be recorded with MyUtils.addToLastView, and getLayout maps
 * BaseActivity.sLayout to a list or grid layout.
 */
package com.zenlero.alldownloader.fragment;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;

import com.zenlero.alldownloader.BaseActivity;
import com.zenlero.alldownloader.Models.Track;
import com.zenlero.alldownloader.R;
import com.zenlero.alldownloader.data.MediaFile;
import com.zenlero.alldownloader.player_video.VideoViewActivity;
import com.zenlero.alldownloader.util.MyUtils;

import java.util.ArrayList;

public class BaseFragment extends Fragment {
    /**
     * Holds the runtime subclass's simple name, so log tags name the concrete fragment.
     */
    protected final String TAG = getClass().getSimpleName();


    /**
     * Replaces the content of R.id.mainLayout without a back stack entry, and a null fragment is
     * ignored.
     */
    protected void changeSubPage(Fragment fragment) {
        if (fragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.mainLayout, fragment).commit();
        }
    }

    /**
     * The cursor must already sit on the tapped row, since the path is read before anything moves
     * it.
     */
    protected void playVideos(Context context, Cursor cursor, int position, boolean history) {

        // Used only in the external-player branch, where it matches videoPath because both come
        // from the same row.
        String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));

        if (BaseActivity.is_BUiltInVideoViewer) {

            ArrayList<MediaFile> videoItems = new ArrayList<>();

            // The loop rewinds to the first row and leaves the cursor past the last one, so a
            // caller reusing the cursor must reposition it.
            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    String videoId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    String videoTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                    String folderId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                    String folderName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
                    int videoDuratin = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    long date_added = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));

                    MediaFile videoItem = new MediaFile();
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                    String width = String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH)));
                    String height = String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT)));
                        }
                    // Only the duration, title and path reach the MediaFile.
                    videoItem.setDuration(videoDuratin);
                    videoItem.setFileName(videoTitle);
                    videoItem.setPath(videoPath);

                    videoItems.add(videoItem);
                } while (cursor.moveToNext());
            }

            // position is an index in cursor order, so it must match the order of the list just
            // built. CLEAR_TOP clears any activities above an existing player in the task.
            startActivity(new Intent(context, VideoViewActivity.class)
                    .putExtra("EXTRA_VIDEOS", videoItems)
                    .putExtra("EXTRA_POSITION", position)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));


        } else {


            // This branch reads only the current row.
            String folderId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
            String folderName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME));
            String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
            String videoId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
            String videoTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
            long videoDuratin = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
            long date_added = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED));

            Track videoItem = new Track();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                String width = String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH)));
                String height = String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT)));
                // Width and height are joined as "width_height", so 1920 and 1080 give
                // "1920_1080".
                videoItem.setAlbumId(width + "_" + height);
            }
            // DURATION is in milliseconds, and integer division turns 125400 into 125 seconds,
            // dropping the remainder.
            videoItem.setDuration(MyUtils.secondsToString(videoDuratin/1000));
            // MediaStore DATE_ADDED is in seconds since the epoch.
            videoItem.setPublisgedAt(MyUtils.convertDateToString(date_added));
            videoItem.setId(videoId);
            videoItem.setTitle(videoTitle);
            videoItem.setChannelTitle(folderName);
            videoItem.setChannelId(folderId);
            videoItem.setPath(videoPath);
            videoItem.setType("studiovideo");

            // A failure to record history is printed and ignored, so playback still starts.
            if (history) {
                try {
                    MyUtils.addToLastView(context, videoItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            MyUtils.opeVideo(getActivity(), path);
        }
    }

    /**
     * Builds the same playback as playVideos from a local table with named columns instead of
     * MediaStore.
     */
    protected void playVideosDB(Context context, Cursor cursor, int position, boolean history) {
        if (BaseActivity.is_BUiltInVideoViewer) {

            ArrayList<Track> videoItems = new ArrayList<>();

            if (cursor != null && cursor.moveToFirst()) {
                do {
                    String published = cursor.getString(cursor.getColumnIndex("publishedAt"));
                    String trackid = cursor.getString(cursor.getColumnIndex("track_id"));
                    String track_name = cursor.getString(cursor.getColumnIndex("track_name"));
                    String stream_url = cursor.getString(cursor.getColumnIndex("stream"));
                    String type = cursor.getString(cursor.getColumnIndex("type"));
                    String artwork = cursor.getString(cursor.getColumnIndex("artwork"));
                    String track_duration = cursor.getString(cursor.getColumnIndex("track_duration"));
                    String channel_id = cursor.getString(cursor.getColumnIndex("channel_id"));
                    String channel_title = cursor.getString(cursor.getColumnIndex("channel_title"));


                    Track track = new Track();

                    track.setType("studiovideo");
                    track.setId(trackid);
                    track.setVideo(true);
                    track.setDuration(track_duration);
                    track.setPath(stream_url);
                    // This overwrites the "studiovideo" set above, so the row's type column wins.
                    track.setType(type);
                    track.setThumbnailURL(artwork);
                    track.setTitle(track_name);
                    track.setChannelId(channel_id);
                    track.setChannelTitle(channel_title);
                    track.setPublisgedAt(published);
                    videoItems.add(track);
                } while (cursor.moveToNext());
            }

            // The player gets the Track list built above, as MyUtils sends the last viewed ones.
            startActivity(new Intent(context, VideoViewActivity.class)
                    .putParcelableArrayListExtra("EXTRA_VIDEOS", videoItems)
                    .putExtra("EXTRA_POSITION", position));


            // History is recorded after the player starts. An out-of-range position throws
            // IndexOutOfBoundsException, which is caught and printed, so the launch is unaffected.
            try {
                Track track = videoItems.get(position);
                if (history) {
                    MyUtils.addToLastView(context, track);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            // Reads only the current row, so the cursor must sit on the chosen row.
            String published = cursor.getString(cursor.getColumnIndex("publishedAt"));
            String trackid = cursor.getString(cursor.getColumnIndex("track_id"));
            String track_name = cursor.getString(cursor.getColumnIndex("track_name"));
            String stream_url = cursor.getString(cursor.getColumnIndex("stream"));
            String type = cursor.getString(cursor.getColumnIndex("type"));
            String artwork = cursor.getString(cursor.getColumnIndex("artwork"));
            String track_duration = cursor.getString(cursor.getColumnIndex("track_duration"));
            String channel_id = cursor.getString(cursor.getColumnIndex("channel_id"));
            String channel_title = cursor.getString(cursor.getColumnIndex("channel_title"));


            Track track = new Track();

            track.setType("studiovideo");
            track.setId(trackid);
            track.setVideo(true);
            track.setDuration(track_duration);
            track.setPath(stream_url);
            track.setType(type);
            track.setThumbnailURL(artwork);
            track.setTitle(track_name);
            track.setChannelId(channel_id);
            track.setChannelTitle(channel_title);
            track.setPublisgedAt(published);

            // The brace-less if guards the whole try statement.
            if (history)
                try {
                    MyUtils.addToLastView(context, track);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            // Opens the stream column value, not a MediaStore path.
            MyUtils.opeVideo(getActivity(), stream_url);
        }
    }

    /**
     * A null track is ignored.
     */
    protected void playVideo(Track track) {
        if (track != null) {
            MyUtils.playVideo(getActivity(), track, true);
        }
    }

    /**
     * sLayout 1, 2 and 3 choose grids of 2, 3 and 4, while 0 or any other value, such as 5,
     * chooses the list layout.
     */
    protected int getLayout() {
        int layout;
        switch (BaseActivity.sLayout) {
            case 0:
            default:
                layout = R.layout.fragment_list;
                break;
            case 1:
                layout = R.layout.fragment_grid2;
                break;
            case 2:
                layout = R.layout.fragment_grid3;
                break;
            case 3:
                layout = R.layout.fragment_grid4;
                break;
        }
        return layout;
    }


    /**
     * Replaces the content of R.id.container without a back stack entry.
     */
    protected void changePage(Fragment fragment) {
        if (fragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();

        }
    }


    /**
     * Adds on top of R.id.main with a back stack entry, so Back removes the added page.
     */
    protected void addPage(Fragment fragment) {
        if (fragment != null)
            getActivity().getSupportFragmentManager().beginTransaction().addToBackStack(null).add(R.id.main, fragment).commit();
    }
}

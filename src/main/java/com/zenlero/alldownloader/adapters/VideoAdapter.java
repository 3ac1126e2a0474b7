/*
 * Binds rows of a MediaStore video cursor to list or grid rows. The SimpleCursorAdapter superclass
 * first maps the from/to columns. bindView then fills in the title, duration, size, added date and
 * thumbnail, and tags the menu and play buttons with the cursor position. The adapter is the click
 * listener for both buttons, and onClick moves the shared cursor back to the tagged position to
 * read that row. The menu button builds a Track and opens MoveToPlaylistActivity. The play button
 * gathers every row from the tapped one to the end of the cursor into MediaFile objects and sends
 * them to VideoViewActivity.
 */
package com.zenlero.alldownloader.adapters;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.zenlero.alldownloader.BaseActivity;
import com.zenlero.alldownloader.MoveToPlaylistActivity;
import com.zenlero.alldownloader.Models.Track;
import com.zenlero.alldownloader.R;
import com.zenlero.alldownloader.app.MyApp;
import com.zenlero.alldownloader.data.MediaFile;
import com.zenlero.alldownloader.player_video.VideoViewActivity;
import com.zenlero.alldownloader.util.MyImageUtil;
import com.zenlero.alldownloader.util.MyUtils;

import java.io.File;
import java.util.ArrayList;

public class VideoAdapter extends SimpleCursorAdapter  implements View.OnClickListener {
    protected LayoutInflater mInflater;
    private int row;
    private boolean isGrid;
    private FragmentActivity ctx;
    private MyImageUtil mMyImageUtil;
    public VideoAdapter(FragmentActivity context, int layout, Cursor c, String[] from, int[] to) {
        super(context, layout, c, from, to, 0);
        row = layout;
        // Grid mode is decided only once, here, from BaseActivity.sLayout, and a non-zero value
        // swaps the given layout for row_video_grid. If sLayout changes later, a new adapter is
        // needed.
        isGrid = BaseActivity.sLayout != 0;
        if(isGrid)
            row = R.layout.row_video_grid;
        ctx = context;
        mInflater = LayoutInflater.from(context);
        mMyImageUtil = MyApp.getInstance().getMyImageUtil();

    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // With a null root, the layout_* attributes on the row's top element are not applied.
        return mInflater.inflate(row, null);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        // The superclass binds the from/to columns first, and the fields below are then set
        // explicitly.
        super.bindView(view, context, cursor);
        ImageView menuButton = view.findViewById(R.id.menuButton);
        ImageButton playbu = view.findViewById(R.id.playbu);
        TextView title = view.findViewById(R.id.title);
        TextView titlePublishedAt = view.findViewById(R.id.titlePublishedAt);
        TextView time = view.findViewById(R.id.time);
        TextView size = view.findViewById(R.id.size);
        final String path;
        final String name;
        final Long duration, dateAdded;
        // getColumnIndex returns -1 for a column that is not in the projection. The cursor must
        // therefore include DATA, TITLE, DURATION and DATE_ADDED.
        path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        name = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
        duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
        dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED));
        title.setText(name);
        // Storing the cursor position as the tag lets onClick find this row again.
        menuButton.setTag(cursor.getPosition());
        menuButton.setOnClickListener(this);

        playbu.setTag(cursor.getPosition());
        playbu.setOnClickListener(this);
        File f = new File(path);
        // DURATION is in milliseconds and is cut to whole seconds, so 65500 becomes 65.
        time.setText("" + MyUtils.secondsToString(duration/1000));
        size.setText(""+MyUtils.getFileSizeString(f.length()));
        // The layout may lack this view, in which case no date is shown.
        if(titlePublishedAt!=null) titlePublishedAt.setText("Date: " + MyUtils.convertDateToString(dateAdded));
        ImageView thumbnail = view.findViewById(R.id.thumbnail);
        mMyImageUtil.loadImageLocalVideo(path, thumbnail);
    }


    @Override
    public void onClick(View v) {
        // The tag was set to an Integer cursor position in bindView.
        if (v.getId() == R.id.menuButton) {
            int pos = (Integer) v.getTag();
            final Cursor cursor = getCursor();
            // Moves the adapter's shared cursor to the tapped row. This branch also reads _ID and
            // the two bucket columns, so they must be in the projection.
            cursor.moveToPosition(pos);
                String _id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                long duration = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.VideoColumns.DURATION));
                long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED));
                String cId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID));
                String ctitle = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));
            // The Track is handed to MoveToPlaylistActivity, which adds it to a playlist.
            Track track = new Track();
            track.setId(_id);
            track.setChannelTitle(ctitle);
            track.setChannelId(cId);
            track.setDuration(MyUtils.secondsToString(duration / 1000));
            track.setPath(path);
            track.setType("studiovideo");
            track.setPublisgedAt(MyUtils.convertDateToString(dateAdded));
            track.setTitle(title);
            // Track is passed through putExtra, so it travels as a Serializable or Parcelable
            // value.
            ctx.startActivity(new Intent(ctx, MoveToPlaylistActivity.class).putExtra("EXTRA_TRACK", track));
        }

        // A separate check, not an else. Because the two ids differ, only one branch runs per
        // click.
        if (v.getId() == R.id.playbu) {
            int pos = (Integer) v.getTag();
            final Cursor cursor = getCursor();
            final ArrayList<MediaFile> mediaFiles = new ArrayList<>();
            // The loop starts at the tapped row and runs to the end, so tapping position 3 of 10
            // gives 7 files with the tapped video first. Rows before the tapped one are left out.
            if (cursor != null && cursor.moveToPosition(pos)) {
                do {
                    String path = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    String _id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    String title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
                    String cId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_ID));
                    String cTitle = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.BUCKET_DISPLAY_NAME));
                    // Only duration, title and path are copied into the MediaFile.
                    int duration = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.DURATION));
                    long dateAdded = cursor.getLong(cursor.getColumnIndex(MediaStore.MediaColumns.DATE_ADDED));
                    MediaFile mediaFile = new MediaFile();

                    mediaFile.setDuration(duration);

                    mediaFile.setFileName(title);
                    mediaFile.setPath(path);
                    mediaFiles.add(mediaFile);

                } while (cursor.moveToNext());
            }
            // When the cursor is null or the position cannot be reached, an empty list is still
            // sent.
            ctx.startActivity(new Intent(ctx, VideoViewActivity.class)
                    .putExtra("EXTRA_VIDEOS", mediaFiles));
        }
    }
}

package com.zenlero.alldownloader.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.HashSet;

/**
 * Loaders over the device's media store for the video pages.
 */
public class SqlLoader {

    /**
     * Loads, on a worker thread, the distinct bucket (folder) names of MediaStore.Video; videos
     * without a bucket name are left out. The caller starts it with forceLoad().
     */
    public static Loader<HashSet<String>> initVideosAlbums(Context context) {
        return new AsyncTaskLoader<HashSet<String>>(context) {
            @Override
            public HashSet<String> loadInBackground() {
                // A set, so many videos in one folder give one name; an empty set is returned if
                // the query yields no cursor.
                HashSet<String> albums = new HashSet<>();
                Cursor cursor = getContext().getContentResolver().query(
                        MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                        new String[]{MediaStore.Video.Media.BUCKET_DISPLAY_NAME}, null, null, null);
                if (cursor != null) {
                    try {
                        // Looked up once before the loop; the projection asks for this column
                        // alone.
                        int column = cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
                        while (cursor.moveToNext()) {
                            String name = cursor.getString(column);
                            if (name != null) {
                                albums.add(name);
                            }
                        }
                    } finally {
                        // Closed in finally, so a failure while reading still releases the cursor.
                        cursor.close();
                    }
                }
                return albums;
            }
        };
    }
}

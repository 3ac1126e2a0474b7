package com.zenlero.alldownloader.image;

import android.content.Context;

import java.io.File;

/**
 * Files in the app's cache folder, each named from the hash code of the URL it holds: photos end
 * in .jpg, videos in .mp4. The external cache folder is used when there is one, so that apps the
 * files are shared with can read them; otherwise the internal cache folder.
 */
public class FileCache {

    private static FileCache sInstance;
    private final File mCacheDir;

    private FileCache(Context context) {
        // Null when external storage is unavailable, hence the internal fallback.
        File dir = context.getExternalCacheDir();
        if (dir == null) {
            dir = context.getCacheDir();
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        mCacheDir = dir;
    }

    public static synchronized FileCache init(Context context) {
        if (sInstance == null) {
            // The application context, so the singleton holds on to no activity.
            sInstance = new FileCache(context.getApplicationContext());
        }
        return sInstance;
    }

    public File getFile(String url) {
        // The same url always maps to the same file; a url whose hashCode is -42 is stored as
        // "-42.jpg".
        return new File(mCacheDir, String.valueOf(url.hashCode()) + ".jpg");
    }

    public File getVideoFile(String url) {
        return new File(mCacheDir, String.valueOf(url.hashCode()) + ".mp4");
    }
}

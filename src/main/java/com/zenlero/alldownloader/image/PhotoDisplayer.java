package com.zenlero.alldownloader.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows a photo from a URL in an ImageView: the photo is downloaded into its FileCache file off
 * the main thread (unless it is already there), decoded and shown, then the callback hears of it
 * on the main thread.
 */
public class PhotoDisplayer {

    public interface Callback {
        void onSuccess(String url);

        void onError();
    }

    private static PhotoDisplayer sInstance;
    private final FileCache mFileCache;
    private Callback mCallback;

    private PhotoDisplayer(Context context) {
        mFileCache = FileCache.init(context);
    }

    public static synchronized PhotoDisplayer init(Context context) {
        if (sInstance == null) {
            // The application context, so the singleton holds on to no activity.
            sInstance = new PhotoDisplayer(context.getApplicationContext());
        }
        return sInstance;
    }

    public FileCache getFileCache() {
        return mFileCache;
    }

    public PhotoDisplayer setCallback(Callback callback) {
        mCallback = callback;
        return this;
    }

    /**
     * The callback set at the time of the call is the one told of this photo.
     */
    public void display(final ImageView imageView, final String url) {
        // Read now rather than in onPostExecute, so a later setCallback for another photo does not
        // receive this result.
        final Callback callback = mCallback;
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    File file = mFileCache.getFile(url);
                    // An empty file counts as missing and is downloaded again.
                    if (!file.exists() || file.length() == 0) {
                        download(url, file);
                    }
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getPath());
                    if (bitmap == null) {
                        // not a picture: drop it so the next display fetches it again
                        file.delete();
                    }
                    return bitmap;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Any failure, the download included, reaches the callback as onError.
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap == null) {
                    if (callback != null) {
                        callback.onError();
                    }
                    return;
                }
                // Runs on the main thread, where the view may be touched.
                imageView.setImageBitmap(bitmap);
                if (callback != null) {
                    callback.onSuccess(url);
                }
            }
        }.execute();
    }

    /**
     * Writes the body into a temporary file first and renames it when complete, so a broken
     * transfer never leaves a partial file that would count as cached or saved. The details
     * screens of the wallpapers and the quotes save their pictures with it too.
     */
    public static void download(String src, File dst) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(src).openConnection();
        // The temp file sits in dst's folder, so renameTo moves it within one file system.
        File tmp = File.createTempFile("photo", ".part", dst.getParentFile());
        InputStream input = null;
        OutputStream output = null;
        boolean complete = false;
        try {
            input = conn.getInputStream();
            output = new FileOutputStream(tmp);
            byte[] data = new byte[4096];
            int count;
            while ((count = input.read(data)) != -1) {
                output.write(data, 0, count);
            }
            // Set only after the last byte is written, so any exception before it deletes the
            // partial temp file.
            complete = true;
        } finally {
            if (output != null) {
                output.close();
            }
            if (input != null) {
                input.close();
            }
            conn.disconnect();
            if (!complete) {
                tmp.delete();
            }
        }
        // Reached only after a complete transfer; a failed rename removes the temp file and
        // throws.
        if (!tmp.renameTo(dst)) {
            tmp.delete();
            throw new Exception("Cannot move the photo into " + dst);
        }
    }
}

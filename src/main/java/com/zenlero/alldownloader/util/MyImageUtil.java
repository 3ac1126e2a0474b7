/*
 * Loads cached cover thumbnails for media items from an app-private "covers" directory into
 * ImageViews with Picasso. Cache file names come from an id: audio covers are named
 * "audio_<id>.png" and video covers "video_<hash of id>.png". A shared map of failed names lets
 * callers mark entries to skip; inside the class, only loadImageLocal reads that map.
 */
package com.zenlero.alldownloader.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import com.zenlero.alldownloader.R;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class MyImageUtil {

    private Context mContext;
    private Bitmap mDefaultBitmap;
    private ConcurrentHashMap<String, Object> mFaildedImage;
    private File mCacheDir;
    /**
     * Static, so every instance shares these options, and each constructor call resets them to
     * ARGB_8888 without dithering.
     */
    public static BitmapFactory.Options sBitmapOptionsCache = new BitmapFactory.Options();

    public MyImageUtil(Context context) {
        sBitmapOptionsCache.inPreferredConfig = Bitmap.Config.ARGB_8888;
        sBitmapOptionsCache.inDither = false;
        mFaildedImage = new ConcurrentHashMap<String, Object>();

        mContext = context;

        mDefaultBitmap = BitmapFactory.decodeResource(mContext.getResources(),
                R.drawable.add_drop_shadow_image,sBitmapOptionsCache);


        // The directory is created if it does not exist.
        mCacheDir = context.getDir("covers", Context.MODE_PRIVATE);
    }


    public ConcurrentHashMap<String, Object> getmFaildedImage() {
        return mFaildedImage;
    }


    public void loadImageLocalVideo(String filename, ImageView imageView){
        loadImageLocal(getVideoFilename(filename), imageView);
    }

    public void loadImageLocal(String filename, ImageView imageView){

        // A name in the failed map returns at once, leaving the ImageView showing whatever it had.
        if(mFaildedImage.containsKey(filename)){
            return;
        }
        File fileCovers = getFileCovers(filename);

        // A missing or unreadable cover likewise leaves the ImageView untouched.
        if(fileCovers.exists() && fileCovers.canRead()){
            String path ="file:///"+fileCovers.getAbsolutePath();
            Picasso.with(mContext)
                    .load(path)
                    .into(imageView);

        }
    }


    /**
     * The id is used in decimal form, so 42 gives "audio_42.png".
     */
    public static String getAudioFilename(long id){
        return getAudioFilename(String.valueOf(id));
    }

    public static String getAudioFilename(String id){
        return "audio_"+id+".png";
    }


    /**
     * The name uses the id's String hash, so "abc" gives "video_96354.png". Hashes can be
     * negative, and two ids with equal hashes share one file.
     */
    public static String getVideoFilename(String id){
        return "video_"+id.hashCode()+".png";
    }


    public File getFileCovers(String filename){
        return new File(mCacheDir, filename);
    }


}

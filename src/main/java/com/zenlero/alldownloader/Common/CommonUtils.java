/*
 * Helpers for video items: turning a play position into a clock string, deleting a video file with
 * its MediaStore row, retitling a MediaStore entry, and loading cached cover images into views
 * with Picasso. The static methods share no state. The instance methods share mCacheDir, which
 * loadImageLocal sets before getFileCovers resolves a name against it, and a map of keys whose
 * loading is skipped.
 */
package com.zenlero.alldownloader.Common;

import android.content.ContentValues;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.zenlero.alldownloader.Models.VideoModel;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public class CommonUtils {
	/**
	 * Milliseconds are cut to whole seconds, so 3725000 gives 1 h, 2 min, 5 s as "01:02:05", while
	 * 125000 has no hours and gives "02:05".
	 */
	public static String generateTime(long position) {
		int totalSeconds = (int) (position / 1000);

		int seconds = totalSeconds % 60;
		int minutes = (totalSeconds / 60) % 60;
		int hours = totalSeconds / 3600;

		return hours > 0 ? String.format("%02d:%02d:%02d", hours, minutes, seconds) : String.format("%02d:%02d", minutes, seconds);
	}
	
	public static boolean removeMedia(Context context, String videoId, String filePath){
		 Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
		 // The MediaStore row is deleted only after the file itself was deleted, and true also
		 // needs at least one row removed.
		 boolean status = deleteFile(filePath);
		 if(status)
			 status = context.getContentResolver().delete(uri, MediaStore.Video.VideoColumns._ID+"="+videoId, null) > 0;
		 
		return status; 
	}
	
	private static boolean deleteFile(String filePath){
		if (!TextUtils.isEmpty(filePath)){
			File file = new File(filePath);
			if (file.exists()){
				return file.delete();
			}
		}
		// An empty or null path and a missing file both give false.
		return false;
	}

	public static boolean renameVideo(Context context, VideoModel track, String newTrackName, String newTrackTitle) {
		Log.i("editFavorite", track._id + "...");
		try {
			if (!TextUtils.isEmpty(newTrackTitle)) {
				new ContentValues().put("track_name", newTrackTitle);
				// ---set the new track title---
				final String selection = MediaStore.Video.Media._ID + " = ?";
				final String[] selectionArgs = new String[] { track._id };
				{
					final ContentValues fileValues = new ContentValues();
					fileValues.put(MediaStore.Video.Media.TITLE, newTrackTitle);

					context.getContentResolver().update(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, fileValues, selection, selectionArgs);
				}
				// True means the update ran without throwing, even if no row matched the id.
				return true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	/**
	 * Any key present here makes loadImageLocal return at once; the getter hands out the map
	 * itself, so callers can add keys to it.
	 */
	private ConcurrentHashMap<String, Object> mFaildedImage = new ConcurrentHashMap<String, Object>();
	public ConcurrentHashMap<String, Object> getmFaildedImage() {
		return mFaildedImage;
	}

	private File mCacheDir ;
	
	public void loadImageLocalVideo(String filePath, ImageView imgView, Context context) {
		loadImageLocal(getVideoFilename(filePath), imgView, context);
	}

	public static String getVideoFilename(String url) {
		return "video_" + url.hashCode() + ".png";
	}
	
	public void loadImageLocal(String imgUrl, ImageView imgView, Context context) {
		if (mFaildedImage.containsKey(imgUrl)) {
			return;
		}
		// Set on every call, so getFileCovers points into the covers directory only after this
		// method has run at least once.
		mCacheDir = context.getDir("covers", Context.MODE_PRIVATE);
		File file = getFileCovers(imgUrl);
		// A missing or unreadable cover leaves the view as it was.
		if (file.exists() && file.canRead()) {
			Picasso.with(context).load("file:///"+file.getAbsolutePath()).into(imgView);
		}
	}

	public File getFileCovers(String url) {
		return new File(mCacheDir, url);
	}

}

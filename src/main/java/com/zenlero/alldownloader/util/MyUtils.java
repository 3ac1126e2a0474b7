/*
 * Static helpers that format byte sizes, durations and dates, read and write preferences, check
 * connectivity, show or hide the keyboard and open videos. playVideo picks the in-app
 * VideoViewActivity when BaseActivity's flag is set; otherwise it calls opeVideo. opeVideo
 * validates the file, builds a view intent and uses isCanLaunchIntent to confirm that some
 * activity resolves it before starting it. addToLastView records a track through MySql on a
 * background thread.
 */
package com.zenlero.alldownloader.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlero.alldownloader.BaseActivity;
import com.zenlero.alldownloader.Models.Track;
import com.zenlero.alldownloader.R;
import com.zenlero.alldownloader.db.MySql;
import com.zenlero.alldownloader.player_video.VideoViewActivity;

import java.io.File;
import java.net.URLConnection;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class MyUtils {

	/**
	 * Example: 1536 gives exp = 1, so "1.5 KB"; 1048576 gives exp = 2, "1.0 MB". Negative sizes return
	 * as plain bytes.
	 */
	public static String getFileSizeString(long size){
	    if(size < 1024){
	        return size + " B";
	    }
	    double bytes = size;
	    // This is the whole part of the base-1024 logarithm. 1048575 gives exp 1 and prints
	    // "1024.0 KB" after rounding, and Long.MAX_VALUE gives exp 6, the last letter.
	    int exp = (int) (Math.log(bytes) / Math.log(1024));
	    // exp is at least 1 here because size is at least 1024; charAt(exp - 1) picks K for 1, M for
	    // 2.
	    String unit = "" + "KMGTPE".charAt(exp - 1);
	    // String.format uses the default locale, so the decimal separator can be a comma.
	    return String.format("%.1f %sB", bytes / Math.pow(1024, exp), unit);
	}

	public static void restartApplication(Activity activity) {
        // Relaunches the app's own launcher activity; CLEAR_TOP removes the activities above an
        // existing instance of it in the task.
        Intent mStartActivity = activity.getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(activity.getBaseContext().getPackageName());
        mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(mStartActivity);
    }

	/**
	 * Unlike Methods.isConnectingToInternet, this scans every network type and counts only the
	 * CONNECTED state, so a network that is still connecting reports false.
	 */
	public static boolean isConnectingToInternet(Context context){
	    ConnectivityManager connectivity = 
	            (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
	    
	    if (connectivity != null) {
	    	
	        NetworkInfo[] info = connectivity.getAllNetworkInfo();
	        
	        if (info != null){
	        	
	            for (int i = 0; i < info.length; i++){
	            	
	                if (info[i].getState() == NetworkInfo.State.CONNECTED){
	                	
	                    return true;
	                }
	            }
	        }
	    }
	    return false;
	}
	
    /**
     * getPreferences uses a file private to the calling activity, so these values are not visible
     * through another activity or through the global helpers below; commit writes synchronously
     * and its result is ignored.
     */
    public static void putPrefString(Activity activity, String key, String value) {
        activity.getPreferences(Context.MODE_PRIVATE).edit().putString(key, value).commit();
    }

    public static void putPrefInt(Activity activity, String key, int value) {
        activity.getPreferences(Context.MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    public static String getPrefString(Activity activity, String key, String defaultValue) {
        return activity.getPreferences(Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static int getPrefInt(Activity activity, String key, int defaultValue) {
        return activity.getPreferences(Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    /**
     * The default shared preferences are shared across the whole app; each put commits
     * synchronously on the calling thread.
     */
    public static void putGlobalPrefString(Context activity, String key, String value) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putString(key, value).commit();
    }

    public static String getGlobalPrefString(Context activity, String key, String defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(activity).getString(key, defaultValue);
    }

    public static void putGlobalPrefInt(Context activity, String key, int value) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt(key, value).commit();
    }

    public static int getGlobalPrefInt(Context activity, String key, int defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(activity).getInt(key, defaultValue);
    }

    public static void putGlobalPrefBoolean(Context activity, String key, boolean value) {
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean(key, value).commit();
    }

    public static boolean getGlobalPrefBoolean(Context activity, String key, boolean defaultValue) {
        return PreferenceManager.getDefaultSharedPreferences(activity).getBoolean(key, defaultValue);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void setShadows(int color, TextView tv_title) {
        // Uses a software layer before applying a shadow with radius 1 and offset 1,1 in the given
        // color.
        tv_title.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        tv_title.setShadowLayer(1,1,1,color);
    }


    /* Formats a duration in seconds as [h:]mm:ss */
    public static String secondsToString(long pTime) {

        StringBuilder mFormatBuilder = new StringBuilder();
        int TOTAL_HOUR_DURATION = 3600;

        // The cast truncates to int. For example, 3725 gives hours 1, remainder 125, minutes 2 and
        // seconds 5, so "1:02:05"; 65 gives "01:05". Minutes and seconds are zero-padded, but
        // hours are not.
        int duration = (int) pTime;

        int hours   = duration / TOTAL_HOUR_DURATION;
        duration    = duration - hours * TOTAL_HOUR_DURATION;

        int minutes = duration / 60;
        duration    = duration - minutes * 60;
        int seconds = duration;

        if (hours > 0) {
            mFormatBuilder.append(String.valueOf(hours));
            mFormatBuilder.append(":");
        }

        mFormatBuilder.append((minutes < 10) ? "0" + minutes : "" + minutes).append(":");
        mFormatBuilder.append((seconds < 10) ? "0" + seconds : "" + seconds);

        return mFormatBuilder.toString();
    }


    public static String convertDateToString(long timestamp){
        // timestamp is in seconds and is scaled to milliseconds; the date is formatted in UTC, so
        // the day changes at UTC midnight, not local midnight.
        Date d = new Date(timestamp * 1000L);
        DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormatter.format(d);
    }


    public static boolean isCanLaunchIntent(Context context, Intent intent) {

        PackageManager manager = context.getPackageManager();
        // Flags 0 query all matching activities; a non-empty list means at least one app can
        // handle the intent.
        List<ResolveInfo> infos = manager.queryIntentActivities(intent, 0);
        if (infos.size() > 0) {
            return true;
        } else {
            return false;
        }
    }

    public static void hideQwuerty(Context context, EditText editText){
        InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public static void showQwuerty(Context context, EditText editText){
        InputMethodManager mgr = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as implicit, so the system may decline to show the
        // keyboard.
        mgr.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }


    public static void opeVideo(Context context, String path){
        // Checks run in order, each with its own toast and early return: empty path, missing file,
        // unreadable file, then no app able to handle the intent.
        if(TextUtils.isEmpty(path)){
            Toast.makeText(context,R.string.msg_file_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        File videoFile = new File(path);
        if(!videoFile.exists()){
            Toast.makeText(context,R.string.msg_file_not_found, Toast.LENGTH_SHORT).show();
            return;
        }
        if(!videoFile.canRead()){
            Toast.makeText(context,R.string.msg_cannot_open_file, Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = getVideoIntent(context, videoFile);
        boolean isCanLaunch = isCanLaunchIntent(context, intent);
        if(isCanLaunch){
            context.startActivity(intent);
        }else{
            Toast.makeText(context,R.string.msg_no_app_to_launch_file, Toast.LENGTH_SHORT).show();
        }
    }

    private static Intent getVideoIntent(Context context, File videoFile) {
        Uri uri = Uri.fromFile(videoFile);
        Intent intent = new Intent();
        intent.setAction(android.content.Intent.ACTION_VIEW);
        // The MIME type is guessed from the extension in the URI string; an unknown extension
        // gives null.
        intent.setDataAndType(uri, URLConnection.guessContentTypeFromName(uri.toString()));
        return intent;
    }


    public static void playVideo(Activity activity, Track track, boolean isVideo) {
            // The built-in branch passes a one-item list at position 0 with EXTRA_FROM_LAST_VIEW
            // set to true and then returns, so opeVideo runs only when the flag is off.
            if(BaseActivity.is_BUiltInVideoViewer){
            ArrayList<Track> listVideo=new ArrayList<>();
            // This sets the album id on the passed track itself.
            track.setAlbumId("600_300");

            listVideo.add(track);

            activity.startActivity(new Intent(activity, VideoViewActivity.class).putParcelableArrayListExtra("EXTRA_VIDEOS", listVideo).putExtra("EXTRA_POSITION", 0).putExtra("EXTRA_FROM_LAST_VIEW",true));

            return;
        }
        opeVideo(activity, track.getPath());

    }


    public static void addToLastView(final Context ctx, final Track track){

        // A null track does nothing. The database write runs on a new thread, so the caller is not
        // blocked and gets no completion signal, and any exception is only printed.
        if(track!=null){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        MySql.addToLastView(ctx, track);
                    }catch (Exception ex){
                        ex.printStackTrace();
                    }
                }
            }).start();

        }
    }

    public static String getBoldString(Context context, int resId){
        // The resource text is wrapped in HTML bold tags for HTML rendering.
        return "<b>"+context.getString(resId)+"</b>";
    }
}

/*
 * Static UI helpers for a video list: a popup menu whose entries open playback, sharing, a
 * property dialog, and delete or rename dialogs, plus formatting and connectivity checks. Delete
 * and rename act on the media store through CommonUtils, then update the static lists held by the
 * folder, search and main adapters and notify the matching adapter. The call_from value, "folder"
 * or "search", picks which secondary list is touched and how, while the main list is looked up on
 * every success. Those adapters are read when a button is pressed, so the screen named by
 * call_from must have set them up.
 */
package com.zenlero.alldownloader.Common;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.PopupMenu;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlero.alldownloader.MaxpyalerMainActivity;
import com.zenlero.alldownloader.Models.VideoModel;
import com.zenlero.alldownloader.R;
import com.zenlero.alldownloader.adapters.My_files_Adapter;
import com.zenlero.alldownloader.adapters.Search_Adapter;
import com.zenlero.alldownloader.adapters.Video_Adapter;
import com.zenlero.alldownloader.player_video.FolderActivity;
import com.zenlero.alldownloader.player_video.SearchActivity;
import com.zenlero.alldownloader.player_video.VideoViewActivity;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class GlobalApp {

    public static ArrayList<VideoModel> videoRows_global = new ArrayList<>();
    public static int native_ads_total_count = 7;

    /**
     * Menu entries are matched by their displayed title, so these strings must equal the titles in
     * the fm_popup_menu resource exactly; an entry with any other title does nothing. position
     * goes to the player and to the delete and rename paths, where it indexes the folder list.
     */
    public static void showCustomePopUp(final View v, final Activity activity, final VideoModel videoModel, final int position, final String call_from) {

        PopupMenu popup = new PopupMenu(activity, v);
        popup.getMenuInflater().inflate(R.menu.fm_popup_menu, popup.getMenu());
        // Showing the menu before the listener is set works because clicks only arrive after this
        // method has returned.
        popup.show();
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {

            public boolean onMenuItemClick(MenuItem item) {


                if (item.getTitle().equals("Watch Video")) {
                    Toast.makeText(activity, "This is my Toast Glob!", Toast.LENGTH_LONG).show();
                    Log.e("filepath..glob", videoModel.filePath + "..." + position);
                    Intent i = new Intent(activity, VideoViewActivity.class);
                    i.putExtra("videoFilePath", videoModel.filePath);
                    i.putExtra("pos", position);
                    i.putExtra("title", videoModel.title);
                    activity.startActivity(i);

                } else if (item.getTitle().equals("Delete Video")) {

                    deleteMedia(activity, videoModel, call_from, position);


                } else if (item.getTitle().equals("Property")) {

                    propertyDialog(activity, videoModel);

                } else if (item.getTitle().equals("Rename Video")) {

                    renameVideo(videoModel, activity, call_from, position);

                } else if (item.getTitle().equals("Share Video")) {

                    // The shared stream is a file URI built straight from the stored path, and the
                    // chooser lets the user pick the receiving app.
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("video/*");
                    i.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + videoModel.filePath));
                    activity.startActivity(Intent.createChooser(i, "Share Video"));
                }

                // Returning false reports the click to the PopupMenu as not consumed.
                return false;
            }
        });
    }


    /**
     * track.date and track.duration must hold numeric millisecond strings; a null or non-numeric
     * one makes Long.parseLong throw and no dialog appears. The size is read from the file on disk
     * when the dialog opens, not from the model.
     */
    public static void propertyDialog(Activity activity, VideoModel track) {
        LayoutInflater inflater = LayoutInflater.from(activity.getApplicationContext());
        View dialogView = inflater.inflate(R.layout.poperty_alert_dialog, null, false);

        TextView txt_path = dialogView.findViewById(R.id.txt_path);
        TextView txt_size = dialogView.findViewById(R.id.txt_size);
        TextView txt_resolution = dialogView.findViewById(R.id.txt_resolution);
        TextView txt_date = dialogView.findViewById(R.id.txt_date);
        TextView txt_duration = dialogView.findViewById(R.id.txt_duration);

        txt_path.setText(track.filePath);
        txt_date.setText(dateformate(track.date));
        txt_resolution.setText(track.resolution);
        txt_size.setText(filesize(track.filePath));
        txt_duration.setText(convert(Long.parseLong(track.duration)));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Property");

        builder.setView(dialogView);

        builder.setPositiveButton("ok", null);

        builder.show();
    }


    /**
     * Hours are not capped at 24, so 25 hours (90000000 ms) shows as "25:00:00".
     */
    public static String convert(long duration) {
        // Minutes and seconds wrap at 60, so 3725000 ms gives 1 h, 62 % 60 = 2 min and 3725 % 60 =
        // 5 s, printed "01:02:05".
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(duration),
                TimeUnit.MILLISECONDS.toMinutes(duration) % 60,
                TimeUnit.MILLISECONDS.toSeconds(duration) % 60);
    }


    /**
     * The length in bytes goes to formatFileSize as it is, so a 2 MB file (2097152 bytes) prints
     * "2.00 MB". A missing file has length 0 and prints "0.00 Bytes".
     */
    public static String filesize(String filePath) {
        Log.e("filepath", filePath);
        File file = new File(filePath);
        long size = file.length();

        Log.e("filepath_lenth", filePath);

        return formatFileSize(size);
    }



    public static String formatFileSize(long size) {
        String hrSize = null;

        double b = size;
        double k = size / 1024.0;
        double m = ((size / 1024.0) / 1024.0);
        double g = (((size / 1024.0) / 1024.0) / 1024.0);
        double t = ((((size / 1024.0) / 1024.0) / 1024.0) / 1024.0);

        DecimalFormat dec = new DecimalFormat("0.00");

        // Each test is strictly greater than 1, so exactly 1024 bytes gives k = 1.0 and falls
        // through to "1024.00 Bytes", while 1536 bytes gives k = 1.5 and "1.50 KB". DecimalFormat
        // follows the default locale, so the decimal separator may be a comma.
        if (t > 1) {
            hrSize = dec.format(t).concat(" TB");
        } else if (g > 1) {
            hrSize = dec.format(g).concat(" GB");
        } else if (m > 1) {
            hrSize = dec.format(m).concat(" MB");
        } else if (k > 1) {
            hrSize = dec.format(k).concat(" KB");
        } else {
            hrSize = dec.format(b).concat(" Bytes");
        }

        Log.e("filepath_size", hrSize);
        return hrSize;
    }


    public static String dateformate(String date) {

        // The string is read as milliseconds since the epoch and formatted day-month-year in the
        // device's default time zone; a null or non-numeric value throws NumberFormatException.
        long timestamp = Long.parseLong(date);

        return DateFormat.format("dd-MM-yyyy", new Date(timestamp)).toString();
    }


    /**
     * Only null and zero length count as empty; a string of spaces does not.
     */
    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }


    /**
     * Nothing is deleted until the Delete button of this confirmation dialog is pressed; Cancel
     * only dismisses it.
     */
    public static void deleteMedia(final Activity activity, final VideoModel videoModel, final String call_from, final int position) {
        android.app.AlertDialog.Builder alertDialog = new android.app.AlertDialog.Builder(activity);
        String delete = activity.getString(R.string.dialog_delete_from_media_title) + " ";
        alertDialog.setTitle(delete);
        alertDialog.setMessage(delete + videoModel.title + " ?\n" + videoModel.filePath);
        alertDialog.setPositiveButton("Delete", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                try {
                    // The file and its MediaStore row are removed before any list is touched, so
                    // an exception while updating a list still shows the failure toast although
                    // the file is already gone.
                    if (CommonUtils.removeMedia(activity, videoModel._id, videoModel.filePath)) {
                        if (call_from.equals("folder")) {
                            My_files_Adapter._data.get(position).isVideodetails();
                            // The folder list is trimmed by index, so position must still point at
                            // this item in My_files_Adapter._data.
                            My_files_Adapter._data.remove(position);
                            FolderActivity.my_files_adapter.notifyDataSetChanged();
                        } else if (call_from.equals("search")) {
                            Search_Adapter.dataSet.contains(videoModel);
                            Search_Adapter.dataSet.indexOf(videoModel);
                            // The search list, like the main list below, is trimmed by equals on
                            // the object rather than by position.
                            Search_Adapter.dataSet.remove(videoModel);
                            SearchActivity.searchAdapter.notifyDataSetChanged();
                        }
                        // The main list is checked for every caller, so an item shown both there
                        // and in the folder or search list is removed from both.
                        if (Video_Adapter.dataSet.contains(videoModel)) {
                            int index = Video_Adapter.dataSet.indexOf(videoModel);
                            Video_Adapter.dataSet.remove(videoModel);
                            MaxpyalerMainActivity.videoAdapter.notifyDataSetChanged();
                        }

                        Toast.makeText(activity, "video remove successfully", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(activity, "video can't delete!", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(activity, "video can't delete!", Toast.LENGTH_SHORT).show();
                }
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        android.app.AlertDialog deleteFileDialog = alertDialog.create();

        deleteFileDialog.show();
    }


    /**
     * The field starts with the current title and the cursor at its end; the lists are renamed
     * only when the media store update reports success.
     */
    public static void renameVideo(final VideoModel track, final Activity activity, final String call_from, final int position) {

        LayoutInflater li = LayoutInflater.from(activity);
        View dialogView = li.inflate(R.layout.rename_dialog, null);

        final EditText inputTitle = dialogView.findViewById(R.id.titleEdit);

        // A null title makes length() throw; the exception is ignored so the dialog still opens.
        try {
            final String n = track.title;
            inputTitle.setText(n);
            inputTitle.setSelection(n.length());
        } catch (Exception e) {
        }

        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(activity);
        builder.setTitle(R.string.rename);
        builder.setPositiveButton("Rename", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Surrounding spaces are trimmed first, so a title of only spaces counts as empty
                // and is rejected with a toast.
                final String newTrackTitle = inputTitle.getText().toString().trim();
                if (TextUtils.isEmpty(newTrackTitle)) {
                    Toast.makeText(activity, "Enter Text", Toast.LENGTH_SHORT).show();
                } else {
                    // This outer thread only starts the inner one, which does the work.
                    new Thread(new Runnable() {

                        @Override
                        public void run() {
                            new Thread(new Runnable() {
                                public void run() {
                                    // The update runs on a background thread; the list changes
                                    // and adapter notifies below are posted to the UI thread, like
                                    // the failure toast.
                                    if (CommonUtils.renameVideo(activity, track, "", newTrackTitle)) {
                                        // track.title and the list entry are both set because
                                        // indexOf finds the entry by equals, which may match a
                                        // different object than track.
                                        activity.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                        // The folder branch indexes by position, sets the title on
                                        // the wrapped video details, and refreshes only that row.
                                        if (call_from.equals("folder")) {
                                            My_files_Adapter._data.get(position).isVideodetails();
                                            My_files_Adapter._data.get(position).getVideodetails().title = newTrackTitle;
                                            FolderActivity.my_files_adapter.notifyItemChanged(position);
                                        } else if (call_from.equals("search")) {
                                            Search_Adapter.dataSet.contains(track);
                                            // indexOf returns -1 when track is absent from the
                                            // search list, and get(-1) then throws.
                                            int searchIndex = Search_Adapter.dataSet.indexOf(track);
                                            track.title = newTrackTitle;
                                            Search_Adapter.dataSet.get(searchIndex).title = newTrackTitle;
                                            SearchActivity.searchAdapter.notifyItemChanged(searchIndex);
                                        }

                                        if (Video_Adapter.dataSet.contains(track)) {
                                            // position belongs to the calling list, so look the item up in the main list
                                            int mainIndex = Video_Adapter.dataSet.indexOf(track);
                                            track.title = newTrackTitle;
                                            Video_Adapter.dataSet.get(mainIndex).title = newTrackTitle;
                                            MaxpyalerMainActivity.videoAdapter.notifyItemChanged(mainIndex);
                                        }
                                        }
                                        });

                                    } else {
                                        // a Toast needs a Looper, this runs on a worker thread
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                Toast.makeText(activity, "video can't rename", Toast.LENGTH_SHORT).show();
                                            }
                                        });
                                    }
                                }
                            }).start();
                        }

                    }).start();

                }
            }
        });

        // Cancel only closes the dialog and leaves the title unchanged.
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();

            }
        });
        builder.setView(dialogView);
        builder.show();
    }

    public static boolean isOnline(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        // True also while a connection is still being set up; false when there is no active
        // network.
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }
}

package com.zenlero.alldownloader;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.zenlero.alldownloader.Common.GlobalApp;
import com.zenlero.alldownloader.Models.VideoModel;
import com.zenlero.alldownloader.adapters.Video_Adapter;
import com.zenlero.alldownloader.app.SettingsActivity;
import com.zenlero.alldownloader.fragment.MainCategories;
import com.zenlero.alldownloader.fragment.MainVideos;
import com.zenlero.alldownloader.fragment.SearchMedia;
import com.zenlero.alldownloader.player_video.FolderActivity;
import com.zenlero.alldownloader.player_video.SearchActivity;
import com.zenlero.alldownloader.util.PermissionUtil;

import java.util.ArrayList;

/**
 * Start of the video player: lists the device's videos, newest first, as VideoModel rows of a
 * Video_Adapter. Its menu opens the folder, search and settings screens, or shows the sorted,
 * album and title search pages in R.id.container over the list; Back takes the page away again.
 */
public class MaxpyalerMainActivity extends BaseActivity {

    /**
     * Static, so GlobalApp can refresh the main list after a delete or a rename started from any
     * screen.
     */
    public static Video_Adapter videoAdapter;

    /**
     * The media store columns the video lists read.
     */
    public static final String[] VIDEO_COLUMNS = {
            MediaStore.Video.Media._ID,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.TITLE,
            MediaStore.Video.Media.DURATION,
            MediaStore.Video.Media.DATE_ADDED,
            MediaStore.Video.Media.BUCKET_ID,
            MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
            MediaStore.Video.Media.WIDTH,
            MediaStore.Video.Media.HEIGHT,
            MediaStore.Video.Media.SIZE,
            MediaStore.Video.VideoColumns.RESOLUTION
    };

    private static final int REQ_STORAGE = 120;
    private ArrayList<VideoModel> videoList = new ArrayList<>();
    private RecyclerView recyclerView;
    private View container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        recyclerView = findViewById(R.id.recyclerView);
        container = findViewById(R.id.container);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        videoAdapter = new Video_Adapter(this, this, videoList);
        recyclerView.setAdapter(videoAdapter);

        // A page restored after a configuration change stays on top of the list.
        if (getSupportFragmentManager().findFragmentById(R.id.container) != null) {
            recyclerView.setVisibility(View.GONE);
            container.setVisibility(View.VISIBLE);
        }

        // Reading lists the videos; writing lets the rows' menu delete them.
        if (PermissionUtil.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
            new LoadVideos().execute();
        } else {
            PermissionUtil.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQ_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQ_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                new LoadVideos().execute();
            } else {
                Toast.makeText(this, R.string.video_permission_needed, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Every video of the media store with VIDEO_COLUMNS, newest first; null when the store cannot
     * be read.
     */
    public static Cursor queryVideos(Context context) {
        return context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                VIDEO_COLUMNS, null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
    }

    /**
     * The VideoModel of the cursor's current row. duration is in milliseconds, and date too
     * (DATE_ADDED is in seconds), as GlobalApp.propertyDialog reads them.
     */
    public static VideoModel readVideo(Cursor cursor) {
        VideoModel video = new VideoModel();
        video._id = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media._ID));
        video.filePath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
        video.title = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.TITLE));
        video.duration = String.valueOf(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DURATION)));
        video.date = String.valueOf(cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)) * 1000L);
        video.resolution = cursor.getString(cursor.getColumnIndex(MediaStore.Video.VideoColumns.RESOLUTION));
        if (TextUtils.isEmpty(video.resolution)) {
            video.resolution = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH)) + "x"
                    + cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
        }
        video.is_ads = "no";
        return video;
    }

    /**
     * Reads the videos off the main thread, then fills the list the adapter and the player share.
     */
    private class LoadVideos extends AsyncTask<Void, Void, ArrayList<VideoModel>> {
        @Override
        protected ArrayList<VideoModel> doInBackground(Void... voids) {
            ArrayList<VideoModel> videos = new ArrayList<>();
            Cursor cursor = queryVideos(getApplicationContext());
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        videos.add(readVideo(cursor));
                    }
                } finally {
                    cursor.close();
                }
            }
            return videos;
        }

        @Override
        protected void onPostExecute(ArrayList<VideoModel> videos) {
            videoList.clear();
            videoList.addAll(videos);
            GlobalApp.videoRows_global = videoList;
            videoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video_main, menu);
        getMenuInflater().inflate(R.menu.menu_search, menu);
        final SearchView searchView = (SearchView) menu.findItem(R.id.search).getActionView();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                showPage(SearchMedia.newInstance(query));
                searchView.clearFocus();
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_video_folders:
                startActivity(new Intent(this, FolderActivity.class));
                return true;
            case R.id.action_video_search:
                startActivity(new Intent(this, SearchActivity.class));
                return true;
            case R.id.action_video_sorted:
                showPage(new MainVideos());
                return true;
            case R.id.action_video_albums:
                showPage(new MainCategories());
                return true;
            case R.id.action_video_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows the page in R.id.container over the list. The pages put their own sub pages straight
     * into this activity's fragment manager, so every fragment there goes before the new page.
     */
    private void showPage(Fragment page) {
        FragmentTransaction transaction = removeAllPages();
        transaction.add(R.id.container, page).commit();
        recyclerView.setVisibility(View.GONE);
        container.setVisibility(View.VISIBLE);
    }

    private FragmentTransaction removeAllPages() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (Fragment fragment : fragmentManager.getFragments()) {
            transaction.remove(fragment);
        }
        return transaction;
    }

    @Override
    public void onBackPressed() {
        if (container.getVisibility() == View.VISIBLE) {
            removeAllPages().commit();
            container.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }
}

package com.zenlero.alldownloader.player_video;

import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.zenlero.alldownloader.MaxpyalerMainActivity;
import com.zenlero.alldownloader.Models.Media_files_object;
import com.zenlero.alldownloader.R;
import com.zenlero.alldownloader.adapters.My_files_Adapter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The device's video folders with the number of videos in each, listed by My_files_Adapter. A tap
 * on a folder shows its videos in the same list; Back returns to the folders.
 */
public class FolderActivity extends AppCompatActivity {

    /**
     * Static, so GlobalApp can refresh this list after a delete or a rename.
     */
    public static My_files_Adapter my_files_adapter;

    private ArrayList<Media_files_object> folders = new ArrayList<>();
    /**
     * The videos of each folder, at the folder's position in folders.
     */
    private ArrayList<ArrayList<Media_files_object>> folderVideos = new ArrayList<>();
    /**
     * -1 while the folder list is shown; otherwise the index in folders of the open folder.
     */
    private int openFolder = -1;
    private CharSequence foldersTitle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_folders);
        foldersTitle = getTitle();

        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        my_files_adapter = new My_files_Adapter(this, this, folders);
        recyclerView.setAdapter(my_files_adapter);
        // Only folder rows report taps here; video rows play by themselves.
        my_files_adapter.clickListener(new My_files_Adapter.onItemClickListener() {
            @Override
            public void onItemClickLisener(int position, View itemView) {
                // Ignores taps while a folder is open, as well as positions outside folders.
                if (openFolder == -1 && position >= 0 && position < folders.size()) {
                    openFolder = position;
                    setTitle(folders.get(position).getFolderName());
                    // Passes the folder's own list, not a copy.
                    my_files_adapter.OnUpdate(folderVideos.get(position));
                }
            }
        });

        new LoadFolders().execute();
    }

    @Override
    public void onBackPressed() {
        if (openFolder != -1) {
            // A delete in the folder removed the video from its list, so the count follows it,
            // and a folder left empty goes away.
            int count = folderVideos.get(openFolder).size();
            if (count == 0) {
                // Both lists lose the same index, which keeps each folder paired with its videos.
                folders.remove(openFolder);
                folderVideos.remove(openFolder);
            } else {
                folders.get(openFolder).setTotalVideos(count);
            }
            openFolder = -1;
            setTitle(foldersTitle);
            my_files_adapter.OnUpdate(folders);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Groups the media store's videos by their bucket, in the order of each folder's newest video.
     */
    private class LoadFolders extends AsyncTask<Void, Void, Void> {
        private ArrayList<Media_files_object> foundFolders = new ArrayList<>();
        private ArrayList<ArrayList<Media_files_object>> foundVideos = new ArrayList<>();

        @Override
        protected Void doInBackground(Void... voids) {
            HashMap<String, Integer> folderIndex = new HashMap<>();
            Cursor cursor = MaxpyalerMainActivity.queryVideos(getApplicationContext());
            if (cursor != null) {
                try {
                    while (cursor.moveToNext()) {
                        String bucketId = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_ID));
                        // Keyed by bucket id rather than name, so two folders with the same name
                        // stay apart; the first video seen from a bucket fixes its position.
                        Integer index = folderIndex.get(bucketId);
                        if (index == null) {
                            index = foundFolders.size();
                            folderIndex.put(bucketId, index);
                            Media_files_object folder = new Media_files_object();
                            folder.setFolderName(cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.BUCKET_DISPLAY_NAME)));
                            foundFolders.add(folder);
                            foundVideos.add(new ArrayList<Media_files_object>());
                        }
                        Media_files_object item = new Media_files_object();
                        item.setVideodetails(MaxpyalerMainActivity.readVideo(cursor));
                        foundVideos.get(index).add(item);
                    }
                } finally {
                    cursor.close();
                }
            }
            // Counts are set only after the scan, once every video has been grouped.
            for (int i = 0; i < foundFolders.size(); i++) {
                foundFolders.get(i).setTotalVideos(foundVideos.get(i).size());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Refilled in place rather than replaced, because the adapter was created with this
            // list object.
            folders.clear();
            folders.addAll(foundFolders);
            folderVideos.clear();
            folderVideos.addAll(foundVideos);
            // A reload closes any open folder, since its index pointed into the old lists.
            openFolder = -1;
            my_files_adapter.OnUpdate(folders);
        }
    }
}

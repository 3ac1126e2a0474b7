package com.zenlero.alldownloader;

import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.text.format.Formatter;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.zenlero.alldownloader.adapters.ListAdapterCustom;
import com.zenlero.alldownloader.util.Methods;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * The files the app has downloaded (wallpapers in PHOTO_ALBUM, Instagram media in
 * AllVideoDownloaderHelsy/InstagramVideo), newest first; a tap opens one.
 */
public class Download extends AppCompatActivity {

    ArrayList<String> fileNames = new ArrayList<>();
    ArrayList<String> fileSizes = new ArrayList<>();
    ArrayList<String> filePaths = new ArrayList<>();
    Methods methods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wp_activity_download);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.wp_title_downloaded);

        methods = new Methods(this);

        File root = Environment.getExternalStorageDirectory();
        ArrayList<File> files = new ArrayList<>();
        addFiles(files, new File(root, NorthenSell_Const.PHOTO_ALBUM));
        addFiles(files, new File(root, "AllVideoDownloaderHelsy/InstagramVideo"));
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });

        for (File file : files) {
            fileNames.add(file.getName());
            fileSizes.add(Formatter.formatFileSize(this, file.length()));
            filePaths.add(file.getAbsolutePath());
        }

        ListView listView = findViewById(R.id.wp_list_download);
        listView.setAdapter(new ListAdapterCustom(this, fileNames, fileSizes));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                methods.openItem(filePaths.get(position));
            }
        });

        methods.showHideEmptyView(findViewById(R.id.wp_tv_download_empty), fileNames.size());
    }

    /**
     * A folder that does not exist (nothing downloaded yet) adds nothing.
     */
    private void addFiles(ArrayList<File> files, File folder) {
        File[] list = folder.listFiles();
        if (list == null) {
            return;
        }
        for (File file : list) {
            if (file.isFile()) {
                files.add(file);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}

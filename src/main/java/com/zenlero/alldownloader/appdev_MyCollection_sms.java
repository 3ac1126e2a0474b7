/*
 * Shows a two-column grid of PNG and JPEG images found in the "Quotes Diaries" folder on external
 * storage, with an empty-state view when none are found. onCreate sets up the toolbar, grid and
 * adapter, then starts LoadQuote. LoadQuote scans the folder off the main thread through
 * getImages. When it finishes, it copies the paths into arrayList, attaches the adapter and
 * updates the empty view from the item count. onResume clears that list and scans again, so files
 * added while the screen was away appear when it returns.
 */
package com.zenlero.alldownloader;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.zenlero.alldownloader.example.adapter.AdapterMyCollection;
import com.zenlero.alldownloader.example.utilss.Methods;

import java.io.File;
import java.util.ArrayList;

public class appdev_MyCollection_sms extends AppCompatActivity {

    Toolbar ad_mtoolbar;
    AdapterMyCollection adapterMyCollection;
    ArrayList<String> arrayList;
    GridLayoutManager lLayout;
    RecyclerView recyclerView;
    TextView textView_myColl_emptyView;

    Methods methods;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appdev_activity_my_collection_sms);

        ad_mtoolbar = findViewById(R.id.toolbar_myCollection);
        setSupportActionBar(ad_mtoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("My Collection");

        arrayList = new ArrayList<>();

        methods = new Methods(appdev_MyCollection_sms.this);
        methods.setStatusColor(getWindow());

        textView_myColl_emptyView = findViewById(R.id.textView_myColl_emptyView);

        lLayout = new GridLayoutManager(appdev_MyCollection_sms.this, 2);
        recyclerView = findViewById(R.id.recyclerView_myCollection);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(lLayout);

        // The adapter is built around arrayList, which is still empty here; it is attached to the
        // RecyclerView only in LoadQuote.onPostExecute.
        adapterMyCollection = new AdapterMyCollection(appdev_MyCollection_sms.this, arrayList);

        new LoadQuote().execute();
    }

    public class LoadQuote extends AsyncTask<String, String, String> {
        private final ArrayList<String> found = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs off the main thread into its own list; arrayList takes it in onPostExecute,
            // where the adapter is attached.
            getImages(found);
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            arrayList.clear();
            arrayList.addAll(found);
            recyclerView.setAdapter(adapterMyCollection);
            methods.showHideEmptyView(textView_myColl_emptyView, adapterMyCollection.getItemCount());
            super.onPostExecute(s);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills paths with the absolute paths of files in the folder whose names end in .png, .jpg or
     * .jpeg; the test is case-sensitive, so photo.JPG is skipped, and subfolders are not searched.
     */
    public void getImages(ArrayList<String> paths) {

        File file = new File(Environment.getExternalStorageDirectory() + File.separator + "Quotes Diaries/");
        File[] fileList = file.listFiles();

        paths.clear();
        // listFiles returns null when the folder does not exist or cannot be read, which leaves
        // paths empty so the empty view is shown.
        if (fileList != null) {
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].getName().endsWith(".png") ||
                        fileList[i].getName().endsWith(".jpg") || fileList[i].getName().endsWith(".jpeg")) {
                    String path = fileList[i].getAbsolutePath();
                    paths.add(path);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        // The adapter already exists from onCreate, so this branch also runs on the first resume
        // and starts a second scan right after the one onCreate began.
        if (adapterMyCollection != null) {
            arrayList.clear();
            adapterMyCollection.notifyDataSetChanged();
            new LoadQuote().execute();
        }
        super.onResume();
    }
}

/*
 * The caller must supply "arr"; "pos" is optional. The pager shows each quote with Picasso. Each
 * button downloads the current page's image with PhotoDisplayer into a file, and
 * LoadImage.onPostExecute then acts on that file according to the action code it was given. Save
 * writes to the external "Quotes Diaries" folder and only confirms. Share and wallpaper use the
 * app's external cache. The wallpaper path goes on to Methods' crop and ends in onActivityResult.
 */
package com.zenlero.alldownloader;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zenlero.alldownloader.example.Item.QuotesItem;
import com.zenlero.alldownloader.example.utilss.Constantss;
import com.zenlero.alldownloader.example.utilss.Methods;
import com.zenlero.alldownloader.image.PhotoDisplayer;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Details of a quote: pages through the list given as "arr", starting at "pos", showing each
 * quote's image and text. The shown image can be saved into the external "Quotes Diaries" folder
 * (what My Collection lists), shared, or set as wallpaper.
 */
public class appdev_ImageDetails_sms extends AppCompatActivity {

    /**
     * Action codes LoadImage branches on; any code other than save or share is treated as
     * wallpaper.
     */
    static final int ACTION_SAVE = 0;
    static final int ACTION_SHARE = 1;
    static final int ACTION_WALLPAPER = 2;

    Toolbar ad_mtoolbar;
    ViewPager viewPager;
    Button button_save, button_share, button_wallpaper;

    ArrayList<QuotesItem> arrayList;
    /**
     * Page to open on; it is 0 when the intent carries no "pos".
     */
    int pos;

    Methods methods;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appdev_activity_image_details_sms);

        pos = getIntent().getIntExtra("pos", 0);
        // The pager reads this list's size and items, so callers must put a serializable ArrayList
        // of QuotesItem under "arr".
        arrayList = (ArrayList<QuotesItem>) getIntent().getSerializableExtra("arr");

        ad_mtoolbar = findViewById(R.id.toolbar_image_details);
        setSupportActionBar(ad_mtoolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Quote");

        methods = new Methods(appdev_ImageDetails_sms.this);
        methods.setStatusColor(getWindow());

        viewPager = findViewById(R.id.viewPager_details);
        viewPager.setAdapter(new QuotePagerAdapter());
        viewPager.setCurrentItem(pos);

        button_save = findViewById(R.id.button_save);
        button_share = findViewById(R.id.button_share);
        button_wallpaper = findViewById(R.id.button_wallpaper);

        button_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                File dir = new File(Environment.getExternalStorageDirectory() + File.separator + "Quotes Diaries");
                // The result of mkdirs is not checked; a folder that already exists is fine.
                dir.mkdirs();
                load(ACTION_SAVE, dir);
            }
        });

        button_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Share and wallpaper download into the app's cache, so only Save puts files into
                // the collection folder.
                load(ACTION_SHARE, getExternalCacheDir());
            }
        });

        button_wallpaper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load(ACTION_WALLPAPER, getExternalCacheDir());
            }
        });
    }

    /**
     * Downloads the image of the quote shown into the folder, under its own file name, then does
     * the action with the file.
     */
    private void load(int action, File dir) {
        // Without a connection, no download starts and no action runs.
        if (!methods.isConnectingToInternet()) {
            Toast.makeText(appdev_ImageDetails_sms.this, "Internet not connected", Toast.LENGTH_SHORT).show();
            return;
        }
        // The image is chosen from the page showing at click time. The local name is the last path
        // part: for example, an image value of "u/a.jpg" downloads from TAG_IMAGES + "u/a.jpg"
        // into dir/a.jpg.
        String image = arrayList.get(viewPager.getCurrentItem()).getImage();
        new LoadImage(action, new File(dir, new File(image).getName())).execute(Constantss.TAG_IMAGES + image);
    }

    public class LoadImage extends AsyncTask<String, String, Boolean> {

        /**
         * Each task keeps its own action and target file, so tasks from quick repeated clicks stay
         * independent.
         */
        int action;
        File file;

        LoadImage(int action, File file) {
            this.action = action;
            this.file = file;
        }

        @Override
        protected Boolean doInBackground(String... args) {
            try {
                // Any exception from the download, not only an I/O error, counts as a failure.
                PhotoDisplayer.download(args[0], file);
                return true;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean ok) {
            super.onPostExecute(ok);
            if (!ok) {
                Toast.makeText(appdev_ImageDetails_sms.this, "Could not load the image", Toast.LENGTH_SHORT).show();
                return;
            }
            if (action == ACTION_SAVE) {
                // The file is already in the folder by now, so saving needs nothing beyond this
                // message.
                Toast.makeText(appdev_ImageDetails_sms.this, "Saved in Quotes Diaries", Toast.LENGTH_SHORT).show();
            } else if (action == ACTION_SHARE) {
                // Shares the downloaded file by its path, as type "image".
                methods.shareItem(file.getAbsolutePath(), "image");
            } else {
                applyWallpaper(file);
            }
        }
    }

    /**
     * Through Methods: setWallpap has the image cropped, and the crop comes back to
     * onActivityResult; saveImage sets it and deletes the downloaded copy.
     */
    private void applyWallpaper(File file) {
        // The ActivityNotFoundException caught here means no app could take the crop request.
        try {
            methods.setWallpap(file.getAbsolutePath());
        } catch (ActivityNotFoundException e) {
            Toast.makeText(appdev_ImageDetails_sms.this, R.string.wp_no_crop_app, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The second half of the wallpaper path: it receives the cropped bitmap from onActivityResult.
     */
    private void applyWallpaper(Bitmap bitmap) {
        // Null when the crop result carried no "data" extra.
        if (bitmap == null) {
            Toast.makeText(appdev_ImageDetails_sms.this, "Could not read the image", Toast.LENGTH_SHORT).show();
            return;
        }
        try {
            methods.saveImage(bitmap);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(appdev_ImageDetails_sms.this, "Could not set the wallpaper", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // request code 1 is Methods.cropCapturedImage's; the crop is returned inline as "data"
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && data.getExtras() != null) {
            // A cancelled crop, or one with no extras, never reaches here, so the wallpaper stays
            // unchanged.
            applyWallpaper((Bitmap) data.getExtras().getParcelable("data"));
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
     * One page per quote: its image and its text.
     */
    public class QuotePagerAdapter extends PagerAdapter {

        /**
         * One page per quote in the list from the intent.
         */
        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key object, so identity is the
            // test.
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The view is inflated without attaching it, then added to the container explicitly
            // below.
            View view = LayoutInflater.from(appdev_ImageDetails_sms.this).inflate(R.layout.appdev_pager_item_details_sms, container, false);

            ImageView imageView = view.findViewById(R.id.imageView_details);
            TextView textView = view.findViewById(R.id.textView_details_quote);

            textView.setText(arrayList.get(position).getQuote());
            // This display load is separate from the downloads the buttons start; the placeholder
            // shows until the image arrives.
            Picasso.with(appdev_ImageDetails_sms.this)
                    .load(Constantss.TAG_IMAGES + arrayList.get(position).getImage())
                    .placeholder(R.drawable.placeholder)
                    .into(imageView);

            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object is the view instantiateItem added.
            container.removeView((View) object);
        }
    }
}

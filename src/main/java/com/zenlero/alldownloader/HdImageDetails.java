package com.zenlero.alldownloader;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.zenlero.alldownloader.Item.PicsItem;
import com.zenlero.alldownloader.image.PhotoDisplayer;
import com.zenlero.alldownloader.util.Methods;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Swipeable pictures of a wallpaper list ("arr"), opened at "pos". The buttons download the
 * shown picture into the PHOTO_ALBUM folder, set it as wallpaper (Methods.setWallpap, the crop
 * result, then Methods.saveImage) or share it.
 */
public class HdImageDetails extends AppCompatActivity {

    // The request code Methods.cropCapturedImage starts the crop with.
    private static final int CROP_PIC = 1;
    private static final int REQUEST_STORAGE = 100;

    private static final int ACTION_DOWNLOAD = 0;
    private static final int ACTION_WALLPAPER = 1;
    private static final int ACTION_SHARE = 2;

    ArrayList<PicsItem> arrayList;
    ViewPager viewPager;
    Methods methods;
    // The action waiting for the storage permission answer.
    private int pendingAction = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wp_activity_hd_image_details);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle(R.string.wp_title_details);

        methods = new Methods(this);

        arrayList = (ArrayList<PicsItem>) getIntent().getSerializableExtra("arr");
        if (arrayList == null) {
            arrayList = new ArrayList<>();
        }
        int pos = getIntent().getIntExtra("pos", 0);

        viewPager = findViewById(R.id.wp_pager_details);
        viewPager.setAdapter(new ImagePagerAdapter());
        viewPager.setCurrentItem(pos);

        findViewById(R.id.wp_btn_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runWithStorage(ACTION_DOWNLOAD);
            }
        });
        findViewById(R.id.wp_btn_set_wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runWithStorage(ACTION_WALLPAPER);
            }
        });
        findViewById(R.id.wp_btn_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                runAction(ACTION_SHARE);
            }
        });
    }

    /**
     * Download and wallpaper write to external storage, so they wait for the permission.
     */
    private void runWithStorage(int action) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            pendingAction = action;
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
            return;
        }
        runAction(action);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                runAction(pendingAction);
            } else {
                Toast.makeText(this, R.string.wp_permission_needed, Toast.LENGTH_SHORT).show();
            }
            pendingAction = -1;
        }
    }

    private void runAction(int action) {
        if (arrayList.isEmpty() || action < 0) {
            return;
        }
        PicsItem item = arrayList.get(viewPager.getCurrentItem());
        new SaveTask(action, targetFile(action, item)).execute(item.getWebformatURL());
    }

    /**
     * A download goes into the PHOTO_ALBUM folder; wallpaper and share use a copy in the cache
     * (saveImage deletes the file it was set from).
     */
    private File targetFile(int action, PicsItem item) {
        String segment = Uri.parse(item.getWebformatURL()).getLastPathSegment();
        if (segment == null) {
            segment = "wallpaper.jpg";
        }
        String name = item.getID() + "_" + segment;
        if (action == ACTION_DOWNLOAD) {
            return new File(new File(Environment.getExternalStorageDirectory(), NorthenSell_Const.PHOTO_ALBUM), name);
        }
        File cache = getExternalCacheDir();
        return new File(cache != null ? cache : getCacheDir(), name);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CROP_PIC && resultCode == RESULT_OK) {
            Bitmap bitmap = null;
            if (data != null && data.getExtras() != null) {
                bitmap = data.getExtras().getParcelable("data");
            }
            if (bitmap == null) {
                Toast.makeText(this, R.string.wp_crop_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                methods.saveImage(bitmap);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(this, R.string.wp_wallpaper_failed, Toast.LENGTH_SHORT).show();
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

    /**
     * Fetches the picture into its target file, then downloads, sets or shares it.
     */
    private class SaveTask extends AsyncTask<String, Void, File> {

        private int action;
        private File target;
        private ProgressDialog progressDialog;

        SaveTask(int action, File target) {
            this.action = action;
            this.target = target;
        }

        @Override
        protected void onPreExecute() {
            progressDialog = new ProgressDialog(HdImageDetails.this);
            progressDialog.setMessage(getString(R.string.wp_downloading));
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected File doInBackground(String... args) {
            try {
                File dir = target.getParentFile();
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                PhotoDisplayer.download(args[0], target);
                return target;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(File file) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            if (file == null) {
                Toast.makeText(HdImageDetails.this, R.string.wp_download_failed, Toast.LENGTH_SHORT).show();
                return;
            }
            if (action == ACTION_DOWNLOAD) {
                Toast.makeText(HdImageDetails.this, getString(R.string.wp_saved_in, NorthenSell_Const.PHOTO_ALBUM), Toast.LENGTH_SHORT).show();
            } else if (action == ACTION_WALLPAPER) {
                try {
                    methods.setWallpap(file.getAbsolutePath());
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(HdImageDetails.this, R.string.wp_no_crop_app, Toast.LENGTH_SHORT).show();
                }
            } else {
                methods.shareItem(file.getAbsolutePath(), "image");
            }
        }
    }

    /**
     * One page per picture, loaded with Picasso.
     */
    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            ImageView imageView = new ImageView(HdImageDetails.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            Picasso.with(HdImageDetails.this).load(arrayList.get(position).getWebformatURL()).placeholder(R.drawable.placeholder).into(imageView);
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}

/*
 * A helper bound to one Context that opens and shares files by path, toggles views, checks
 * connectivity, tints the status bar, sets wallpapers and places ads. The wallpaper path needs a
 * set order: setWallpap starts the system crop screen for result code 1 and records sourceFile,
 * and saveImage later deletes that recorded file once the wallpaper is set. Because
 * cropCapturedImage casts the context to Activity, that path needs an Activity context.
 * Interstitials go through loadInterAd, which picks AdMob or StartApp from the shared
 * Constantss.adItem setting.
 */
package com.zenlero.alldownloader.example.utilss;

import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.MimeTypeMap;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.zenlero.alldownloader.R;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.ads.banner.Banner;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Methods {
    /**
     * Used for every intent, toast, system service and resource lookup in this class.
     */
    Context context;
    File sourceFile;
    /**
     * Kept in a field so the load listener can show the same instance; each loadAdmobInter call
     * replaces it.
     */
    InterstitialAd mInterstitialAd;
    private StartAppAd startAppAd;

    public Methods(Context context) {
        this.context = context;
    }

    /**
     * Any positive size hides the view, and zero or a negative size shows it, so a size of 0 makes
     * it visible.
     */
    public void showHideEmptyView(View view, int size) {
        if (size > 0) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A missing file only shows a toast and starts nothing.
     */
    public void openItem(String path) {
        File file = new File(path);
        if (file.exists()) {
            Intent i = new Intent(Intent.ACTION_VIEW);
            MimeTypeMap mtp = MimeTypeMap.getSingleton();
            // The extension is everything after the last dot, so "a.b.mp4" gives "mp4". A name
            // with no dot gives lastIndexOf -1, and the whole name is used. An unknown extension
            // gives a null MIME type.
            String ext = file.getName().substring(file.getName().lastIndexOf(".") + 1);
            String type = mtp.getMimeTypeFromExtension(ext);
            i.setDataAndType(Uri.fromFile(file), type);
            context.startActivity(i);
        } else {
            Toast.makeText(context, "File Not Found", Toast.LENGTH_SHORT).show();
        }

    }

    public void shareItem(String path, String type) {
        File f = new File(path);
        if (f.exists()) {
            Intent i = new Intent(Intent.ACTION_SEND);
            if (type.equals("image")) {
                i.setType("image/*");
                i.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
            } else {
                i.setType("video/*");
                i.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + path));
            }

            context.startActivity(i);
        } else {
            Toast.makeText(context, "File Not Found", Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Below Lollipop the view is made visible, and on Lollipop and above its visibility is left
     * unchanged.
     */
    public void setView(View view) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only the mobile and Wi-Fi networks are checked, and a null NetworkInfo for either counts as
     * not connected.
     */
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mMobile = connectivity.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        NetworkInfo mWifi = connectivity.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

        return (mMobile != null && mMobile.isConnectedOrConnecting()) || (mWifi != null && mWifi.isConnectedOrConnecting());
    }

    public void setStatusColor(Window window) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setStatusBarColor only takes effect when the window draws the system bar
            // backgrounds, so this flag comes first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(context.getResources().getColor(R.color.colorPrimaryDark));
        }
    }

    /**
     * The crop screen opens only for a file that exists.
     */
    public void setWallpap(String path) {
        String imagePath = new File(path).getAbsolutePath();
        File wallpaperFile = new File(imagePath);

        if (wallpaperFile.exists()) {
            cropCapturedImage(Uri.fromFile(wallpaperFile));
        }
        // sourceFile is stored even when the file does not exist. saveImage later deletes it, so it
        // must be set before saveImage runs.
        sourceFile = wallpaperFile;
    }

    /**
     * Asks the system crop action for a 1:1 crop scaled to 256 by 256 and returned inside the
     * result intent, delivered to the activity with request code 1. A context that is not an
     * Activity makes the cast throw ClassCastException.
     */
    public void cropCapturedImage(Uri picUri) {

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(picUri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 256);
        intent.putExtra("outputY", 256);
        intent.putExtra("return-data", true);

        ((Activity) context).startActivityForResult(intent, 1);

    }

    /**
     * Writes the bitmap as a PNG (the quality value 100 has no effect for PNG) to a time-stamped
     * file in the folder, decodes it back, sets it as wallpaper, then deletes both the temp file
     * and sourceFile. If setWallpap was never called, sourceFile is null and the delete throws, which the
     * catch absorbs. A failed set throws to the caller and deletes neither.
     */
    public void saveImage(Bitmap finalBitmap) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        finalBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);
        // mkdir creates only the last folder level under the external storage root.
        File myDir = new File(Environment.getExternalStorageDirectory() + "/All video quotes");

        if (!myDir.exists()) {
            myDir.mkdir();
        }
        // The name is the current millisecond clock value plus ".png".
        String fileName = System.currentTimeMillis() + ".png";
        File file = new File(myDir, fileName);
        file.createNewFile();
        FileOutputStream fo = new FileOutputStream(file);
        try {
            fo.write(bytes.toByteArray());
        } finally {
            fo.close();
        }
        // The wallpaper is decoded back from the written file instead of reusing finalBitmap.
        Bitmap bitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/All video quotes/" + fileName);


        WallpaperManager myWallpaperManager = WallpaperManager.getInstance(context);

        try {
            myWallpaperManager.setBitmap(bitmap);
            Toast.makeText(context, "Wallpaper set", Toast.LENGTH_SHORT).show();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

        try {
            file.delete();
            sourceFile.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * AdMob is used only when the setting equals exactly "Admob", and any other value goes to
     * StartApp.
     */
    public void loadInterAd(Activity activity) {
        if (Constantss.adItem.getInter_ads().equals("Admob")) {
            loadAdmobInter();
        } else {
            loadStartAppInter(activity);
        }
    }


    /**
     * Builds a new interstitial on each call and shows it as soon as it has loaded.
     */
    public void loadAdmobInter() {
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId(context.getString(R.string.admob_interstitial));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);

        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                mInterstitialAd.show();
                super.onAdLoaded();
            }
        });
    }

    public void loadStartAppInter(Activity activity) {
        StartAppAd.showAd(activity);
    }

    /**
     * Each call appends another smart banner to the container.
     */
    public void loadAdmob(LinearLayout adContainer) {
        AdView mAdView = new AdView(context);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView.setAdUnitId(context.getString(R.string.admob_banner));
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        adContainer.addView(mAdView);
    }

    /**
     * Each call appends another StartApp banner to the container.
     */
    public void loadStartApp(LinearLayout adContainer) {
        adContainer.addView(new Banner(context));
    }
}

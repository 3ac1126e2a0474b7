/*
 * Android helpers bound to one Context: they toggle an empty-state view, open or share a file
 * through an intent, check for mobile or Wi-Fi connectivity, tint the status bar and set a
 * wallpaper. The wallpaper flow spans two calls on the same instance. setWallpap records
 * sourceFile and starts a crop activity for a result. saveImage, called later with a bitmap,
 * writes the image, sets it as wallpaper and deletes the sourceFile recorded by the most recent
 * setWallpap. Every method relies on the context field, which cropCapturedImage also needs to be
 * an Activity.
 */
package com.zenlero.alldownloader.util;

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
import android.widget.Toast;

import com.zenlero.alldownloader.R;
import com.google.android.gms.ads.InterstitialAd;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class Methods {

    /**
     * Used for intents, toasts, resources and system services; cropCapturedImage casts it to
     * Activity, so that call throws ClassCastException for any other Context.
     */
    Context context;
    InterstitialAd mInterstitialAd;
    File sourceFile;
    private StartAppAd startAppAd;

	public Methods(Context context) {
		this.context = context;
	}

	/**
	 * number is an item count: zero or negative shows the empty view, and a positive count hides
	 * it with GONE so it takes no layout space.
	 */
	public void showHideEmptyView(View empty_view, int number) {
		if (number > 0) {
			empty_view.setVisibility(View.GONE);
		} else {
			empty_view.setVisibility(View.VISIBLE);
		}
	}
	public void openItem(String filePath) {
		File file = new File(filePath);

		if (file.exists()) {

			Intent viewIntent = new Intent(Intent.ACTION_VIEW);
			MimeTypeMap mime = MimeTypeMap.getSingleton();
			// Takes the text after the last dot, so "a.tar.gz" gives "gz"; with no dot,
			// lastIndexOf returns -1, the +1 makes it 0, and the whole name becomes ext.
			String ext = file.getName().substring(file.getName().lastIndexOf(".") + 1);
			// getMimeTypeFromExtension returns null for an unknown extension, and that null is
			// passed on as the intent type.
			String type = mime.getMimeTypeFromExtension(ext);

			viewIntent.setDataAndType(Uri.fromFile(file), type);
			// If no installed app handles the intent, startActivity throws
			// ActivityNotFoundException to the caller.
			context.startActivity(viewIntent);

		} else {

			// A missing file only shows a toast; no exception reaches the caller.
			Toast.makeText(context, "File Not Found", Toast.LENGTH_SHORT).show();

		}

	}

	public void shareItem(String filePath, String type) {

		File file = new File(filePath);

		if (file.exists()) {

			Intent shareintent = new Intent(Intent.ACTION_SEND);

			if(type.equals("image")){

				shareintent.setType("image/*");
				shareintent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+filePath));
			}
			else {
				shareintent.setType("video/*");
				shareintent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://"+filePath));

			}

			context.startActivity(shareintent);
		}

		else{

			Toast.makeText(context,"File Not Found",Toast.LENGTH_SHORT).show();
		}
	}

	@SuppressWarnings("deprecation")
	public void setView(View view) {
		// The view is made visible only below API 21; on later versions its visibility is left
		// unchanged.
		if ( Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			view.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Mobile is checked before Wi-Fi, and a network that is still connecting counts as online; no
	 * other network type is checked, so those cases return false.
	 */
	public boolean isConnectingToInternet(){
		
        ConnectivityManager connectivityManager = 
        		(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
         
              NetworkInfo netInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
                
                if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                	
                	 return true; //mobile Internet
                	 
                 }
                
                netInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                
                if (netInfo != null && netInfo.isConnectedOrConnecting()) {
               	 
               	 return true; // WiFi internet
               	 
                }
                
            return false;
      }
	
	public void setStatusColor(Window window) {
		// The FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag must be set for setStatusBarColor to take
		// effect; both calls exist only from API 21.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
		    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
		    window.setStatusBarColor(context.getResources().getColor(R.color.colorPrimaryDark));
		}
	}


    /**
     * sourceFile is set even when the file is missing, so saveImage later deletes whatever path was
     * last passed here.
     */
    public void setWallpap(String url){
        // getAbsolutePath resolves a relative url against the process working directory before the
        // path is wrapped in a File again.
        String path = new File(url).getAbsolutePath();
        File file = new File(path);
        if (file.exists()) {
            // The crop is started only when the file exists.
            cropCapturedImage(Uri.fromFile(file));
        }
        sourceFile = file;

    }

    /**
     * The extras request a square 1:1 crop scaled to 256 by 256 pixels and returned inline as
     * result data; the result arrives in the hosting Activity's onActivityResult with request code
     * 1.
     */
    public void cropCapturedImage(Uri picUri){
        final int CROP_PIC = 1;
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(picUri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 256);
        cropIntent.putExtra("outputY", 256);
        cropIntent.putExtra("return-data", true);

        ((Activity) context).startActivityForResult(cropIntent, CROP_PIC);



    }

    /**
     * The bitmap is written to external storage, decoded back from that file, set as wallpaper,
     * and then both the temp file and the source file are deleted. A failed set throws to the
     * caller and deletes neither.
     */
    public void saveImage(Bitmap myBitmap) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // PNG is lossless, so the quality argument of 100 has no effect on the output.
        myBitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);

        // mkdir creates only this last folder under the external storage root.
        File wallpaperDirectory = new File(Environment.getExternalStorageDirectory() + "/Quotes Diaries");

        if (!wallpaperDirectory.exists()) {
            wallpaperDirectory.mkdir();
        }

        String fileName = System.currentTimeMillis() + ".jpg";
        File file = new File(wallpaperDirectory, fileName );
        file.createNewFile();
        // The finally block closes the stream even when write throws.
        FileOutputStream fo = new FileOutputStream(file);
        try {
            fo.write(bytes.toByteArray());
        } finally {
            fo.close();
        }
        // This path must match wallpaperDirectory plus fileName, built the same way as above.
        Bitmap savedBitmap = BitmapFactory.decodeFile(Environment.getExternalStorageDirectory() + "/Quotes Diaries/" + fileName);
        WallpaperManager wm = WallpaperManager.getInstance(context);
        try {
            wm.setBitmap(savedBitmap);
            Toast.makeText(context, "Wallpaper set",Toast.LENGTH_SHORT).show();


        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }
        // Both delete results are ignored; if setWallpap was never called, sourceFile is null and
        // the resulting exception is only printed.
        try {
            file.delete();
            sourceFile.delete();

        }catch (Exception e){
            e.printStackTrace();
        }

    }


}

/*
 * Applies a background chosen through the "BackgroundTheme" and "BackgroundFilepath" preferences
 * to a drawer layout, a relative layout or an image view, and offers two helpers that draw a
 * bitmap into a fixed-size canvas. Each setter first checks whether the stored file exists. If it
 * does, index 1000 selects the decoded custom bitmap and any other index selects a bundled
 * drawable from mThemeIds. If the file is missing, 1000 falls back to the first bundled theme.
 * getWindowWidthHeight stores the display size in static fields shared by every caller.
 */
package com.zenlero.alldownloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.preference.PreferenceManager;
import android.support.v4.widget.DrawerLayout;
import android.view.Display;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.File;

public class FlorenceUtilTheme {



    public static int mBmp;

    /**
     * Indexed by the "BackgroundTheme" preference, so valid stored values are 0 to 14, plus 1000
     * for a custom image, which falls back to the first theme when its file is gone; any other
     * value throws ArrayIndexOutOfBoundsException.
     */
    public static Integer[] mThemeIds = {
            R.drawable.wall,
            R.drawable.music_bg2,
            R.drawable.music_bg3,
            R.drawable.music_bg4,
            R.drawable.music_bg5,
            R.drawable.music_bg6,
            R.drawable.music_bg7,
            R.drawable.music_bg8,
            R.drawable.music_bg9,
            R.drawable.music_bg10,
            R.drawable.music_bg11,
            R.drawable.music_bg12,
            R.drawable.music_bg13,
            R.drawable.music_bg14,
            R.drawable.music_bg15
    };

    public static void setMusicTheme(Context context, DrawerLayout mDrawer){
        // Records the current display size in window_width and window_height before the background
        // is chosen.
        getWindowWidthHeight(context);

        String filepath = PreferenceManager.getDefaultSharedPreferences(context).getString("BackgroundFilepath","");
        File img = new File(filepath);
        if(img.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(img.getAbsolutePath());


            // The custom bitmap is shown only when this index is exactly 1000. Any other index
            // shows the bundled drawable, even though the file exists and was decoded above.
            int themeIndex = PreferenceManager.getDefaultSharedPreferences(context).getInt("BackgroundTheme",0);

            if(themeIndex != 1000) {
                mDrawer.setBackgroundResource(mThemeIds[themeIndex]);
            } else {
                mDrawer.setBackground(new BitmapDrawable(context.getResources(), myBitmap));
            }
        } else {
            int themeIndex = PreferenceManager.getDefaultSharedPreferences(context).getInt("BackgroundTheme", 0);
            // The file is gone, so 1000 cannot show a custom image and maps to index 0. Every
            // other index is used as stored.
            mDrawer.setBackgroundResource(mThemeIds[themeIndex == 1000 ? 0 : themeIndex]);
        }
    }
    public static void setMainScreenTheme(Context context, RelativeLayout mDrawer){

        String filepath = PreferenceManager.getDefaultSharedPreferences(context).getString("BackgroundFilepath","");
        File img = new File(filepath);
        if(img.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(img.getAbsolutePath());
            // A file that exists but fails to decode gives null here, which is not resized.
            if (myBitmap != null) {
                // The decoded image is always redrawn at a fixed 1080x1920, not at the measured
                // screen size, before it becomes the layout background.
                myBitmap = resizeBitmapFitXY(1080, 1920, myBitmap);
            }
            int themeIndex = PreferenceManager.getDefaultSharedPreferences(context).getInt("BackgroundTheme",0);

            if(themeIndex != 1000) {
                mDrawer.setBackgroundResource(mThemeIds[themeIndex]);
            } else {
                mDrawer.setBackground(new BitmapDrawable(context.getResources(), myBitmap));
            }
        } else {
            int themeIndex = PreferenceManager.getDefaultSharedPreferences(context).getInt("BackgroundTheme", 0);
            mDrawer.setBackgroundResource(mThemeIds[themeIndex == 1000 ? 0 : themeIndex]);
        }
    }

    /**
     * Static, so every call to getWindowWidthHeight overwrites the same pair, and the last call
     * wins. The values are in pixels from Display.getSize.
     */
    private static int window_width;
    private static int window_height;
    public static void getWindowWidthHeight(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();

        Point size = new Point();

        display.getSize(size);
        window_width = size.x;
        window_height = size.y;
    }

    public static void setMainScreenDrawer(Context context, ImageView mDrawer){
        FlorenceUtilTheme.getWindowWidthHeight(context);

        String filepath = PreferenceManager.getDefaultSharedPreferences(context).getString("BackgroundFilepath","");
        File img = new File(filepath);
        if(img.exists()){
            Bitmap myBitmap = BitmapFactory.decodeFile(img.getAbsolutePath());


            int themeIndex = PreferenceManager.getDefaultSharedPreferences(context).getInt("BackgroundTheme",0);


            if(themeIndex != 1000){
                mDrawer.setImageResource(mThemeIds[themeIndex]);
            }else{
                // Clears the foreground image first, so a bundled theme set earlier does not cover
                // the custom bitmap, which is set as the view's background.
                mDrawer.setImageResource(android.R.color.transparent);
                mDrawer.setBackground(new BitmapDrawable(context.getResources(), myBitmap));
            }

        }else{
            int themeIndex = PreferenceManager.getDefaultSharedPreferences(context).getInt("BackgroundTheme",0);
            mDrawer.setImageResource(mThemeIds[themeIndex == 1000 ? 0 : themeIndex]);
        }
    }

    /**
     * Scales by a single ratio and centres the result. Landscape sources match the target height,
     * while portrait and square sources match the target width. Any overflow is cut off, and any
     * shortfall is left transparent in the new ARGB_8888 bitmap.
     */
    public static Bitmap resizeBitmapFitXY(int newWidth, int newHeight, Bitmap source) {
        Bitmap bmp = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888);
        float bmpWidth = source.getWidth();
        float bmpHeight = source.getHeight();
        Canvas canvas = new Canvas(bmp);

        float ratio = 1f;
        float top = 0f;
        float left = 0f;
        if(bmpWidth > bmpHeight){
            // Float division, because bmpHeight is a float. Example: a 2000x1000 source into
            // 1080x1920 gives ratio 1.92, a scaled width of 3840 and left (1080-3840)/2 = -1380,
            // so both sides are cropped.
            ratio = newHeight/bmpHeight;
            left = (newWidth - bmpWidth * ratio)/2f;
        }else{
            ratio = newWidth/bmpWidth;
            // Example: a 1000x1000 source into 1080x1920 gives ratio 1.08, a scaled height of 1080
            // and top (1920-1080)/2 = 420, leaving transparent bands above and below.
            top = (newHeight-bmpHeight*ratio)/2f;
        }

        Matrix transform = new Matrix();
        transform.postTranslate(left, top);
        // preScale puts the scale before the earlier translation, so each point is scaled first
        // and then shifted by left and top.
        transform.preScale(ratio, ratio);
        Paint paint = new Paint();
        paint.setFilterBitmap(true);

        canvas.drawBitmap(source, transform, paint);

        return bmp;
    }

    public static Bitmap scaleCenterCrop(Bitmap source, int newWidth, int newHeight) {
        int sourceWidth = source.getWidth();
        int sourceHeight = source.getHeight();

        float xScale = (float)newWidth/sourceWidth;
        float yScale = (float)newHeight/sourceHeight;
        // The larger scale makes the image cover both target dimensions. Example: 1000x500 into
        // 1080x1920 gives xScale 1.08 and yScale 3.84, so scale is 3.84, the scaled size is
        // 3840x1920, left is -1380 and top is 0.
        float scale = Math.max(xScale, yScale);

        // Сейчас мы получили масштаб изображения
        // Далее нам нужно получить размеры изображения преобразованного
        // и посчитать куда его поместить

        float scaledWidth = scale * sourceWidth;
        float scaledHeight = scale * sourceHeight;
        float left = (newWidth - scaledWidth) / 2;
        float top = (newHeight - scaledHeight) / 2;

        RectF targetRect = new RectF(left, top, left + scaledWidth, top + scaledHeight);

        Bitmap dest  = Bitmap.createBitmap(newWidth, newHeight, source.getConfig());
        Canvas canvas = new Canvas(dest);
        // A null source rectangle draws the whole source stretched into targetRect. Parts outside
        // the destination bitmap are clipped.
        canvas.drawBitmap(source, null, targetRect, null);

        return dest;
    }

}

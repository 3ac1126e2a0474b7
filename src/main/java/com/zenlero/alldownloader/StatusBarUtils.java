/*
 * Sets an activity's status bar to a darker shade of a color resource on Lollipop and later by
 * scaling its HSV value; earlier versions are left as they are.
 */
package com.zenlero.alldownloader;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.content.ContextCompat;

public class StatusBarUtils {
    public static void darkenStatusBar(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(
                    darkenColor(
                            ContextCompat.getColor(activity, color)));
        }
    }

    /**
     * Keeps hue and saturation and multiplies the value by 0.8, so a full value of 1.0 becomes 0.8
     * and black stays black.
     */
    private static int darkenColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f; // value component
        return Color.HSVToColor(hsv);
    }
}

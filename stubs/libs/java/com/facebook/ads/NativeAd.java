// Stand-in for Audience Network's NativeAd (not served here): never loaded; its texts and icon
// are null and nothing is downloaded or registered.
package com.facebook.ads;

import android.view.View;
import android.widget.ImageView;

import java.util.List;

/**
 * A native ad that never loads. isAdLoaded() is always false, so callers that check it never
 * read the other members.
 */
public class NativeAd {

    /**
     * An ad image (the icon); there is never one.
     */
    public static class Image {
    }

    public boolean isAdLoaded() {
        return false;
    }

    public String getAdTitle() {
        return null;
    }

    public String getAdBody() {
        return null;
    }

    public String getAdSocialContext() {
        return null;
    }

    public String getAdCallToAction() {
        return null;
    }

    public Image getAdIcon() {
        return null;
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }

    /**
     * Leaves the ImageView as it is: there is no image to download.
     */
    public static void downloadAndDisplayImage(Image image, ImageView imageView) {
    }
}

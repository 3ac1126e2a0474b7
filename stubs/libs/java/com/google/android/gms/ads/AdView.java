// Stand-in for AdMob's AdView (not served here): an empty view; ads never load.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner slot that stays empty. It can be created in code or held by a layout; loadAd shows
 * nothing.
 */
public class AdView extends FrameLayout {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Does nothing: there is no ad to show and no listener to tell.
     */
    public void loadAd(AdRequest adRequest) {
    }
}

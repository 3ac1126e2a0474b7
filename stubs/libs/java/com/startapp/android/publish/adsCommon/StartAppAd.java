// Stand-in for StartApp's StartAppAd (not served here): showing an ad does nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;

/**
 * StartApp's interstitial; no ad ever fills, so showAd shows nothing.
 */
public class StartAppAd {

    /**
     * Shows nothing, unlike StartApp.
     */
    public static void showAd(Context context) {
    }
}

// Stand-in for AdMob's MobileAds (not served here): initialising does nothing.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * SDK start-up; there is no SDK to start.
 */
public class MobileAds {

    private MobileAds() {
    }

    /**
     * Unlike AdMob, starts no SDK.
     */
    public static void initialize(Context context, String applicationCode) {
    }
}

// Stand-in for AdMob's InterstitialAd (not served here): never loads, never shows anything.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad that never fills. loadAd answers the listener's onAdFailedToLoad on the main
 * thread, isLoaded() is always false and show() does nothing.
 */
public final class InterstitialAd {

    private AdListener adListener;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        adListener = listener;
    }

    public void loadAd(AdRequest adRequest) {
        AdRequest.answerNoFill(adListener);
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}

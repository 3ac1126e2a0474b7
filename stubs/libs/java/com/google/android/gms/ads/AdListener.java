// Stand-in for AdMob's AdListener (not served here): the callbacks the app overrides; only
// onAdFailedToLoad is ever called, because ads never load.
package com.google.android.gms.ads;

/**
 * Ad event callbacks with empty defaults, so a caller overrides only the ones it needs.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }
}

// Stand-in for AdMob's formats.NativeAppInstallAd (not served here): no app-install ad ever
// arrives.
package com.google.android.gms.ads.formats;

/**
 * An app-install native ad, with the listener an AdLoader would call for one.
 */
public abstract class NativeAppInstallAd extends NativeAd {

    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}

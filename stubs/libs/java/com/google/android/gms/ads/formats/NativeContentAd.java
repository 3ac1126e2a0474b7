// Stand-in for AdMob's formats.NativeContentAd (not served here): no content ad ever arrives.
package com.google.android.gms.ads.formats;

/**
 * A content native ad, with the listener an AdLoader would call for one.
 */
public abstract class NativeContentAd extends NativeAd {

    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}

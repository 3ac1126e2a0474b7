// Stand-in for AdMob's formats.NativeAd (not served here): the common type of native ads; none
// is ever made.
package com.google.android.gms.ads.formats;

/**
 * Base type of the native ad formats.
 */
public abstract class NativeAd {
}

// Stand-in for AdMob's AdSize (not served here): the size constant the app passes to AdView.
package com.google.android.gms.ads;

/**
 * A banner size. Only SMART_BANNER is used; the stand-in AdView ignores its size.
 */
public final class AdSize {

    public static final AdSize SMART_BANNER = new AdSize();

    private AdSize() {
    }
}

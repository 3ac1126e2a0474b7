// Stand-in for Audience Network's InterstitialAd (not served here): the app only declares a
// field of this type; no interstitial is ever made or shown.
package com.facebook.ads;

/**
 * A full-screen ad that never fills.
 */
public class InterstitialAd {
}

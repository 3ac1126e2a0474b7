// Stand-in for Audience Network's NativeAdsManager (not served here): the app only declares a
// field of this type; no ads are ever managed.
package com.facebook.ads;

/**
 * Source of several native ads; never has any.
 */
public class NativeAdsManager {
}

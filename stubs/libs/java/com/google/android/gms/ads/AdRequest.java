// Stand-in for AdMob's AdRequest (not served here): an empty request; nothing is ever sent.
package com.google.android.gms.ads;

/**
 * What a load asks for. Built with AdRequest.Builder and handed to loadAd, which always answers
 * with ERROR_CODE_NO_FILL.
 */
public final class AdRequest {

    /** The error code every load reports: there was no ad to fill the slot. */
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }

    /**
     * Builds an AdRequest; test devices are accepted and ignored.
     */
    public static final class Builder {

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}

// Stand-in for AdMob's AdRequest (not served here): an empty request; nothing is ever sent.
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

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
     * The answer of every load: ERROR_CODE_NO_FILL, posted to the main thread, so a listener set
     * right after loadAd still hears it.
     */
    static void answerNoFill(final AdListener adListener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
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

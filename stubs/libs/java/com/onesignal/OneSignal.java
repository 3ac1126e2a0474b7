// Stand-in for OneSignal's OneSignal (not served here): starting push does nothing; nothing is
// ever pushed.
package com.onesignal;

import android.content.Context;

/**
 * Push set-up entry point: startInit(context).init() registers nothing.
 */
public class OneSignal {

    private OneSignal() {
    }

    public static Builder startInit(Context context) {
        return new Builder();
    }

    /**
     * Push settings; init() does nothing.
     */
    public static class Builder {

        private Builder() {
        }

        /**
         * Unlike OneSignal's, registers nothing.
         */
        public void init() {
        }
    }
}

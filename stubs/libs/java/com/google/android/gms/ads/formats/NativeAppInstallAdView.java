// Stand-in for AdMob's formats.NativeAppInstallAdView (not served here): a plain container;
// no ad is ever put in it.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Container for an app-install ad's views; a layout can hold it.
 */
public class NativeAppInstallAdView extends FrameLayout {

    public NativeAppInstallAdView(Context context) {
        super(context);
    }

    public NativeAppInstallAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

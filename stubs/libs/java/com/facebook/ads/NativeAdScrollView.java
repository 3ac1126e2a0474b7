// Stand-in for Audience Network's NativeAdScrollView (not served here): an empty view; ads never
// load.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * A strip of native ads that stays empty; a layout can hold it.
 */
public class NativeAdScrollView extends LinearLayout {

    public NativeAdScrollView(Context context) {
        super(context);
    }

    public NativeAdScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

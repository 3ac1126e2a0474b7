package com.zenlero.alldownloader;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the video player's activities. Holds the settings as statics: sSortOrder and sLayout
 * are set by MyApp at start; the four switches are read again from the default preferences
 * (written by SettingsActivity's xml/settings.xml, same defaults) whenever one of these activities
 * is created. SettingsActivity sets sLayout and the switches directly when the user changes them.
 */
public class BaseActivity extends AppCompatActivity {

    /** Saved sort order (Constant.PREF_SEARCH_ORDERS). */
    public static int sSortOrder;
    /** "layout": 0 list, 1, 2 or 3 a grid of 2, 3 or 4 columns. */
    public static int sLayout = 3;
    /** "sleep_mode_off": the player keeps the screen on. */
    public static boolean is_SleepMode = true;
    /** "switch_to_next_video": the player goes on with the next video at the end. */
    public static boolean is_SwitchNextVideo = true;
    /** "portrait_mode_off": the orientation setting VideoViewActivity applies. */
    public static boolean is_PortraitMode = false;
    /** "main_video_viewer": videos open in VideoViewActivity rather than another app. */
    public static boolean is_BUiltInVideoViewer = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so fragments restored there already see the settings.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        is_SleepMode = prefs.getBoolean("sleep_mode_off", true);
        is_SwitchNextVideo = prefs.getBoolean("switch_to_next_video", true);
        is_PortraitMode = prefs.getBoolean("portrait_mode_off", false);
        is_BUiltInVideoViewer = prefs.getBoolean("main_video_viewer", true);
        super.onCreate(savedInstanceState);
    }
}

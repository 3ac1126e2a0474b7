package com.zenlero.alldownloader.Models;

/**
 * Preference keys shared by the video player.
 */
public class Constant {

    /** Default-preferences int key of the saved sort order, read into BaseActivity.sSortOrder. */
    public static final String PREF_SEARCH_ORDERS = "PREF_SEARCH_ORDERS";
}

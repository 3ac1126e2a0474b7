package com.zenlero.alldownloader.util;

import com.zenlero.alldownloader.Item.PicsItem;

import java.util.ArrayList;

/**
 * Wallpaper API addresses and the shared picture list. The URLs are not final, so runs and tests
 * can point them at another server; LoadImageJson appends the term, page and order to them.
 */
public class Constants {

    public static String PIXABAY_KEY = "YOUR_PIXABAY_KEY";

    /**
     * The key is joined in once, when the class loads; setting PIXABAY_KEY afterwards does not
     * change these two URLs.
     */
    public static String TAG_SEARCH_URL = "https://pixabay.com/api/?key=" + PIXABAY_KEY + "&image_type=photo&per_page=20&q=";
    public static String TAG_CATEGORY_URL = "https://pixabay.com/api/?key=" + PIXABAY_KEY + "&image_type=photo&per_page=20&category=";

    // The pictures LoadImageJson has loaded so far.
    public static ArrayList<PicsItem> arrayList_pics = new ArrayList<>();
}

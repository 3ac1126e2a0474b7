package com.zenlero.alldownloader.example.utilss;

import com.zenlero.alldownloader.example.Item.AdItem;
import com.zenlero.alldownloader.example.Item.AppItem;
import com.zenlero.alldownloader.example.Item.CategoryItem;
import com.zenlero.alldownloader.example.Item.LanguageItem;
import com.zenlero.alldownloader.example.Item.QuotesItem;

import java.util.ArrayList;

/**
 * Addresses of the quotes API (reassignable, so a run can point them at another server), the
 * root key of its answers, the lists the splash loads for the screens, and the flags telling
 * which screen the quote lists came from.
 */
public class Constantss {

    public static String SERVER_URL = "https://quotes.example/api/";

    /**
     * These are built once when the class loads, from SERVER_URL as it is then; reassigning
     * SERVER_URL afterwards leaves them unchanged. Urls ending in "=" expect a page or id
     * appended.
     */
    public static String TAG_LATEST_QUOTES = SERVER_URL + "latest.php?page=";
    public static String TAG_TOP_LIKED_QUOTES = SERVER_URL + "top_liked.php";
    public static String TAG_QUOTES_BY_CATEGORY = SERVER_URL + "quotes_by_category.php?cat_id=";
    public static String TAG_CATEGORY_BY_LANGUAGE = SERVER_URL + "categories.php?language_id=";
    public static String TAG_CATEGORIES = SERVER_URL + "categories.php";
    public static String TAG_LANGUAGES = SERVER_URL + "languages.php";
    public static String TAG_APPS = SERVER_URL + "apps.php";
    public static String TAG_SETTINGS = SERVER_URL + "settings.php";
    public static String TAG_IMAGES = SERVER_URL + "images/";

    // every answer is {"QUOTES_APP":[...]}
    public static final String TAG_ROOT = "QUOTES_APP";

    /**
     * Shared by every screen; whoever refills one replaces what the others read.
     */
    public static ArrayList<QuotesItem> arrayList_LastestQoute = new ArrayList<>();
    public static ArrayList<QuotesItem> arrayList_QuoteByCategory = new ArrayList<>();
    public static ArrayList<QuotesItem> arrayList_TopLiked = new ArrayList<>();
    public static ArrayList<CategoryItem> arrayList_categoryItem = new ArrayList<>();
    public static ArrayList<LanguageItem> arrayList_languageItem = new ArrayList<>();
    public static ArrayList<AppItem> arrayList_appItem = new ArrayList<>();

    // set by the splash from the settings answer
    public static AdItem adItem;

    public static boolean isFromLatest = false;
    public static boolean isFromTopLiked = false;
    public static boolean isFromQuotesCat = false;
}

/*
 * Holds app-wide values: names for saved images and the photo album, outbound link strings, a
 * fetch endpoint, and ad settings, including the flag NavigationActivity checks before loading
 * banners.
 */
package com.zenlero.alldownloader;

public class NorthenSell_Const {



    public static final  String Save_Image_Name = "All video quotes";
    public static final  String PHOTO_ALBUM = "Hd Wallpaper" ;

    public static String SHARE_APP = "https://play.google.com/store/apps/developer?id=Sample+Studio";
    public static  String PRIVACY_POLICY2 = "http://policy.example/privacy-policy.html";
    /**
     * The same address as PRIVACY_POLICY2, wrapped in an HTML anchor with link text.
     */
    public static  String PRIVACY_POLICY = "<a href='http://policy.example/privacy-policy.html'> ( User Protocol )</a>";

    public static String INSTA_FETCH_URL = "https://insta-fetch.example/instadownload/v1/fetch";



    public static  String StartApp_id = "YOUR_STARTAPP_ID";


//  ADMOB

public static  boolean isActive_adMob = true;

    public static  String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    public static  String ADMOB_AD_UNIT_ID = "YOUR_ADMOB_AD_UNIT_ID";


}

package com.zenlero.alldownloader.example.Item;

/**
 * One app shown in the home slider: its name, image file name (relative to Constantss.TAG_IMAGES)
 * and the url a tap opens.
 */
public class AppItem {

    /**
     * All three are fixed at construction; app_image is only a file name, appended to
     * Constantss.TAG_IMAGES to form the picture's address.
     */
    private String app_name, app_image, app_url;

    public AppItem(String app_name, String app_image, String app_url) {
        this.app_name = app_name;
        this.app_image = app_image;
        this.app_url = app_url;
    }

    public String getName() {
        return app_name;
    }

    public String getImage() {
        return app_image;
    }

    public String getURL() {
        return app_url;
    }
}

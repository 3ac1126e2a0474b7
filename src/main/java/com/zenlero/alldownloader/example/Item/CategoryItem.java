package com.zenlero.alldownloader.example.Item;

/**
 * One quote category: its id, name and image file name (relative to Constantss.TAG_IMAGES).
 */
public class CategoryItem {

    /**
     * cid stays a string as the API sends it; MyAdapter hashes it for stable ids and matches
     * searches against category_name.
     */
    private String cid, category_name, category_image;

    public CategoryItem(String cid, String category_name, String category_image) {
        this.cid = cid;
        this.category_name = category_name;
        this.category_image = category_image;
    }

    public String getCID() {
        return cid;
    }

    public String getCategoryName() {
        return category_name;
    }

    public String getCategoryImage() {
        return category_image;
    }
}

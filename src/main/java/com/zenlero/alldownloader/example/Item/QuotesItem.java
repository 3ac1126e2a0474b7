package com.zenlero.alldownloader.example.Item;

import java.io.Serializable;

/**
 * One quote of the quotes API: its ids, category name, text, image file name (relative to
 * Constantss.TAG_IMAGES) and like counts. Serializable so a list of them travels as the "arr" extra.
 */
public class QuotesItem implements Serializable {

    /**
     * Every field is a String, which keeps the class serializable for the "arr" extra; the like
     * counts need parsing before any arithmetic.
     */
    private String id, language_id, cat_id, category_name, quote, quote_image, quote_likes, quote_unlikes;

    /**
     * Takes all eight values in the order declared; a field added later must also be Serializable,
     * or sending the list as an extra fails.
     */
    public QuotesItem(String id, String language_id, String cat_id, String category_name, String quote,
                      String quote_image, String quote_likes, String quote_unlikes) {
        this.id = id;
        this.language_id = language_id;
        this.cat_id = cat_id;
        this.category_name = category_name;
        this.quote = quote;
        this.quote_image = quote_image;
        this.quote_likes = quote_likes;
        this.quote_unlikes = quote_unlikes;
    }

    public String getID() {
        return id;
    }

    /**
     * The category name; empty for quotes read from the top liked answer.
     */
    public String getCName() {
        return category_name;
    }

    public String getQuote() {
        return quote;
    }

    public String getImage() {
        return quote_image;
    }
}

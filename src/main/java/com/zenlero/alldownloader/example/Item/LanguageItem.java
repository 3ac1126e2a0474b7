package com.zenlero.alldownloader.example.Item;

/**
 * One language of the quotes API; each gets its own tab of categories.
 */
public class LanguageItem {

    /**
     * Both stay the strings the API sends, and no field changes after construction.
     */
    private String id, language_name;

    public LanguageItem(String id, String language_name) {
        this.id = id;
        this.language_name = language_name;
    }

    public String getID() {
        return id;
    }

    public String getLanguageName() {
        return language_name;
    }
}

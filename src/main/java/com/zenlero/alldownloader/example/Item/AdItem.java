package com.zenlero.alldownloader.example.Item;

/**
 * The ad settings of the quotes API: which network ("Admob" or "StartApp") serves interstitials.
 */
public class AdItem {

    /**
     * Fixed at construction; there is no setter, so a change means a new AdItem.
     */
    private String inter_ads;

    public AdItem(String inter_ads) {
        this.inter_ads = inter_ads;
    }

    public String getInter_ads() {
        return inter_ads;
    }
}

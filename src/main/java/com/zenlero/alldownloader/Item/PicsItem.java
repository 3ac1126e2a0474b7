package com.zenlero.alldownloader.Item;

import java.io.Serializable;

/**
 * One picture of a wallpaper API answer ("hits" entry). Serializable, because the whole list
 * travels to HdImageDetails in the "arr" extra.
 */
public class PicsItem implements Serializable {

    private static final long serialVersionUID = 1L;

    private String id;
    private String likes;
    private String views;
    private String downloads;
    private String webformatURL;

    public PicsItem(String id, String likes, String views, String downloads, String webformatURL) {
        this.id = id;
        this.likes = likes;
        this.views = views;
        this.downloads = downloads;
        this.webformatURL = webformatURL;
    }

    public String getID() {
        return id;
    }

    public String getWebformatURL() {
        return webformatURL;
    }
}

package com.zenlero.alldownloader.data;

import java.io.Serializable;

/**
 * One video handed to VideoViewActivity in the "EXTRA_VIDEOS" list: its file path, its title (set
 * with setFileName) and its duration in milliseconds. Serializable, because the callers put the
 * ArrayList in the intent with putExtra(String, Serializable).
 */
public class MediaFile implements Serializable {

    /**
     * A fixed ID keeps the serialized form readable when the class changes without breaking it.
     */
    private static final long serialVersionUID = 1L;

    private String path;
    private String fileName;
    private int duration;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    /**
     * Milliseconds in an int hold up to about 24.8 days, far more than any video.
     */
    public void setDuration(int duration) {
        this.duration = duration;
    }
}

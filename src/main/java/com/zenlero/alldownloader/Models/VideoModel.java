package com.zenlero.alldownloader.Models;

/**
 * One device video as the video list, the search list and the folder list show it. Every value is
 * a string: duration in milliseconds, date in milliseconds since the epoch (GlobalApp.dateformate
 * parses it so), resolution as shown, e.g. "1280x720". An entry whose is_ads is "yes" is an ad row
 * of Video_Adapter, not a video.
 */
public class VideoModel {

    public String _id;
    public String title;
    public String filePath;
    public String duration;
    public String date;
    public String resolution;
    public String is_ads = "no";

    /**
     * Two entries with the same MediaStore _id are the same video, so a delete or rename started
     * from the folder or search list finds the entry of the main list (GlobalApp). Entries without
     * an _id, such as ad rows, equal only themselves.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Only non-null _ids are compared. Two ad rows are never equal, even when every other
        // field matches.
        if (!(o instanceof VideoModel) || _id == null) {
            return false;
        }
        return _id.equals(((VideoModel) o)._id);
    }

    @Override
    public int hashCode() {
        // This agrees with equals: the same _id gives the same hash, and an entry without an _id
        // hashes by identity, as it compares.
        return _id == null ? System.identityHashCode(this) : _id.hashCode();
    }
}

package com.zenlero.alldownloader.Models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video as the playlists, the favourites and the last-view history keep it (db.MySql), and as
 * it travels to MoveToPlaylistActivity ("EXTRA_TRACK") and VideoViewActivity ("EXTRA_VIDEOS").
 * getName returns the title set with setTitle; duration and publishedAt are display strings.
 */
public class Track implements Parcelable {

    private String id;
    private String title;
    private String path;
    private String type;
    private String duration;
    private String channelId;
    private String channelTitle;
    private String publishedAt;
    private String albumId;
    private String thumbnailURL;
    private boolean video;

    public Track() {
    }

    protected Track(Parcel in) {
        id = in.readString();
        title = in.readString();
        path = in.readString();
        type = in.readString();
        duration = in.readString();
        channelId = in.readString();
        channelTitle = in.readString();
        publishedAt = in.readString();
        albumId = in.readString();
        thumbnailURL = in.readString();
        video = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(path);
        dest.writeString(type);
        dest.writeString(duration);
        dest.writeString(channelId);
        dest.writeString(channelTitle);
        dest.writeString(publishedAt);
        dest.writeString(albumId);
        dest.writeString(thumbnailURL);
        dest.writeByte((byte) (video ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Track> CREATOR = new Creator<Track>() {
        @Override
        public Track createFromParcel(Parcel in) {
            return new Track(in);
        }

        @Override
        public Track[] newArray(int size) {
            return new Track[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /** The title set with setTitle. */
    public String getName() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelTitle() {
        return channelTitle;
    }

    public void setChannelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    public String getPublisgedAt() {
        return publishedAt;
    }

    public void setPublisgedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    public void setAlbumId(String albumId) {
        this.albumId = albumId;
    }

    public String getThumbnailURL() {
        return thumbnailURL;
    }

    public void setThumbnailURL(String thumbnailURL) {
        this.thumbnailURL = thumbnailURL;
    }

    public void setVideo(boolean video) {
        this.video = video;
    }
}

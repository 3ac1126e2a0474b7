package com.zenlero.alldownloader.Models;

/**
 * One row of My_files_Adapter: either a video folder (its name and number of videos) or a video
 * of the opened folder (its VideoModel). isVideodetails tells which.
 */
public class Media_files_object {

    private VideoModel videodetails;
    private String folderName;
    private int totalVideos;

    /** True for a video row, false for a folder row. */
    public boolean isVideodetails() {
        return videodetails != null;
    }

    public VideoModel getVideodetails() {
        return videodetails;
    }

    public void setVideodetails(VideoModel videodetails) {
        this.videodetails = videodetails;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public int getTotalVideos() {
        return totalVideos;
    }

    public void setTotalVideos(int totalVideos) {
        this.totalVideos = totalVideos;
    }
}

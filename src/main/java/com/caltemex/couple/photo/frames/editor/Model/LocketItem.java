/*
 * Holds one locket through the library. The six-argument constructor takes the stored row, and the
 * setters add the download details: a frame file plus two sample files, each given as a name with
 * its URL. Every field has a getter and a setter except the download state and size, which have
 * only setters. No setter checks its input.
 */
package com.caltemex.couple.photo.frames.editor.Model;

/**
 * A locket: one row of locketInfo (name is the layout name, type the slot shape, imageUrl the
 * locket picture's path) and, while the library downloads it, the files to fetch and the
 * download's progress.
 */
public class LocketItem {

    private int id;
    private int type;
    private String name;
    private String thumb;
    /**
     * imageUrl and frameUrl are separate fields set by separate calls; neither is filled from the
     * other.
     */
    private String imageUrl;
    private boolean downloaded;

    private int progress;
    private int downloadState;
    private String downloadSize;
    private String imageName;
    private String frameUrl;
    /**
     * Each sample's name and URL are set separately, so either can be set without the other.
     */
    private String sample1Name;
    private String sample1Url;
    private String sample2Name;
    private String sample2Url;

    /**
     * Leaves all fields at their defaults (0, null or false), so a locket built this way counts as
     * not downloaded until setDownloaded(true).
     */
    public LocketItem() {
    }

    /**
     * Takes only the stored fields; the download fields stay null or 0 until their setters run.
     */
    public LocketItem(int id, int type, String name, String thumb, String imageUrl, boolean downloaded) {
        this.id = id;
        this.type = type;
        this.name = name;
        this.thumb = thumb;
        this.imageUrl = imageUrl;
        this.downloaded = downloaded;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public boolean isDownloaded() {
        return downloaded;
    }

    public void setDownloaded(boolean downloaded) {
        this.downloaded = downloaded;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public void setDownloadSize(String downloadSize) {
        this.downloadSize = downloadSize;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public String getFrameUrl() {
        return frameUrl;
    }

    public void setFrameUrl(String frameUrl) {
        this.frameUrl = frameUrl;
    }

    public String getSample1Name() {
        return sample1Name;
    }

    public void setSample1Name(String sample1Name) {
        this.sample1Name = sample1Name;
    }

    public String getSample1Url() {
        return sample1Url;
    }

    public void setSample1Url(String sample1Url) {
        this.sample1Url = sample1Url;
    }

    public String getSample2Name() {
        return sample2Name;
    }

    public void setSample2Name(String sample2Name) {
        this.sample2Name = sample2Name;
    }

    public String getSample2Url() {
        return sample2Url;
    }

    public void setSample2Url(String sample2Url) {
        this.sample2Url = sample2Url;
    }
}

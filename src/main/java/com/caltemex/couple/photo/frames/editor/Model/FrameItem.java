/*
 * Holds one frame through the library. The seven-argument constructor takes the stored row, and
 * the setters add the download details: a main file plus two slot files, each given as a file name
 * with its URL. Every field has a getter and a setter except the download status and size, which
 * have only setters. No setter checks its input.
 */
package com.caltemex.couple.photo.frames.editor.Model;

/**
 * A frame: one row of frameInfo (name is the layout name, image the frame picture's path) and,
 * while the library downloads it, the files to fetch and the download's progress.
 */
public class FrameItem {

    private int id;
    /**
     * The number of photos the frame takes, stored as given.
     */
    private int noOfImg;
    private int type;
    private String name;
    private String thumb;
    private String image;
    private boolean downloaded;

    private int progress;
    private int downloadStatus;
    private String downloadSize;
    private String fileName;
    private String url;
    /**
     * Each slot's file name and URL are set separately, so either can be set without the other.
     */
    private String slot1FileName;
    private String slot1Url;
    private String slot2FileName;
    private String slot2Url;

    /**
     * Leaves all fields at their defaults (0, null or false), so a frame built this way counts as
     * not downloaded until setDownloaded(true).
     */
    public FrameItem() {
    }

    /**
     * Takes only the stored fields; the download fields stay null or 0 until their setters run.
     */
    public FrameItem(int id, int noOfImg, int type, String name, String thumb, String image, boolean downloaded) {
        this.id = id;
        this.noOfImg = noOfImg;
        this.type = type;
        this.name = name;
        this.thumb = thumb;
        this.image = image;
        this.downloaded = downloaded;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getNoOfImg() {
        return noOfImg;
    }

    public void setNoOfImg(int noOfImg) {
        this.noOfImg = noOfImg;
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

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public void setDownloadStatus(int downloadStatus) {
        this.downloadStatus = downloadStatus;
    }

    public void setDownloadSize(String downloadSize) {
        this.downloadSize = downloadSize;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSlot1FileName() {
        return slot1FileName;
    }

    public void setSlot1FileName(String slot1FileName) {
        this.slot1FileName = slot1FileName;
    }

    public String getSlot1Url() {
        return slot1Url;
    }

    public void setSlot1Url(String slot1Url) {
        this.slot1Url = slot1Url;
    }

    public String getSlot2FileName() {
        return slot2FileName;
    }

    public void setSlot2FileName(String slot2FileName) {
        this.slot2FileName = slot2FileName;
    }

    public String getSlot2Url() {
        return slot2Url;
    }

    public void setSlot2Url(String slot2Url) {
        this.slot2Url = slot2Url;
    }
}

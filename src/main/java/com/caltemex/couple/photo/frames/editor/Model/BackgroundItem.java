/*
 * Carries one background through the library. The four-argument constructor takes the stored row,
 * and the setters add the download details. BgSelctionAdapter reads the id, thumb, image,
 * downloaded flag and progress from it.
 */
package com.caltemex.couple.photo.frames.editor.Model;

/**
 * A locket background: one row of bgInfo (image is the background picture's path) and, while the
 * library downloads it, the file to fetch and the download's progress.
 */
public class BackgroundItem {

    private int id;
    /**
     * Loaded by Glide as the row's icon.
     */
    private String thumb;
    private String image;
    /**
     * Decides whether the row shows its download overlay and whether a tap on the row returns the
     * background.
     */
    private boolean downloaded;

    /**
     * A percentage: BgSelctionAdapter shows 42 as "42%" and as the progress bar's value.
     */
    private int progress;
    private int status;
    private String downloadPerSize;
    private String fileName;
    private String url;

    /**
     * Leaves every field at its default (0, null or false) for the setters to fill, so the item
     * counts as not downloaded until setDownloaded(true).
     */
    public BackgroundItem() {
    }

    public BackgroundItem(int id, String thumb, String image, boolean downloaded) {
        this.id = id;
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

    public void setStatus(int status) {
        this.status = status;
    }

    public void setDownloadPerSize(String downloadPerSize) {
        this.downloadPerSize = downloadPerSize;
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
}

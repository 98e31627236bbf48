/*
 * Holds one crop-ratio choice for a list: all four values are fixed in the constructor and only
 * read afterwards.
 */
package com.caltemex.couple.photo.frames.editor.Model;

/**
 * A crop ratio: its icon, its label and the ratio as width:height.
 */
public class AspectRatioItem {

    private int drawable;
    private String name;
    /**
     * For example 16 and 9 describe a 16:9 crop; the pair is kept as given, not reduced.
     */
    private int ratioX;
    private int ratioY;

    public AspectRatioItem(int drawable, String name, int ratioX, int ratioY) {
        this.drawable = drawable;
        this.name = name;
        this.ratioX = ratioX;
        this.ratioY = ratioY;
    }

    public int getDrawable() {
        return drawable;
    }

    public String getName() {
        return name;
    }

    public int getRatioX() {
        return ratioX;
    }

    public int getRatioY() {
        return ratioY;
    }
}

/*
 * Immutable pair of a drawable resource id for the filter's thumbnail and the name to show with
 * it, both set once in the constructor.
 */
package com.caltemex.couple.photo.frames.editor.Model;

/**
 * One effect of the filter list: its thumbnail drawable and display name.
 */
public class FilterItem {

    private int imageResId;
    private String name;

    public FilterItem(int imageResId, String name) {
        this.imageResId = imageResId;
        this.name = name;
    }

    public int getImageResId() {
        return imageResId;
    }

    public String getName() {
        return name;
    }
}

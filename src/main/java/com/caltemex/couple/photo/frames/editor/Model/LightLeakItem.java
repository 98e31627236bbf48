/*
 * Immutable wrapper around one drawable resource id, set in the constructor.
 */
package com.caltemex.couple.photo.frames.editor.Model;

/**
 * A light-leak drawable, offered in the editors' sticker grid.
 */
public class LightLeakItem {

    private int resId;

    public LightLeakItem(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}

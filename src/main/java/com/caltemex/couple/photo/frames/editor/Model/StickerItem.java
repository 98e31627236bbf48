/*
 * Immutable wrapper around one drawable resource id, set in the constructor.
 */
package com.caltemex.couple.photo.frames.editor.Model;

/**
 * A meme drawable, offered in the editors' symbol list.
 */
public class StickerItem {

    private int resId;

    public StickerItem(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}

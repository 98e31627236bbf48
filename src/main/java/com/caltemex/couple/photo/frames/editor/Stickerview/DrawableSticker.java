/*
 * Draws a drawable through the sticker's matrix and sizes it to its intrinsic width and height, so
 * the box StickerView measures and hit-tests matches what is drawn.
 */
package com.caltemex.couple.photo.frames.editor.Stickerview;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

/**
 * A sticker showing a drawable (a symbol or a sticker image) at its intrinsic size.
 */
public class DrawableSticker extends Sticker {

    private final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
    }

    @Override
    public void draw(Canvas canvas) {
        // save and restore keep this sticker's matrix from applying to the stickers and handles
        // drawn later on the same canvas.
        canvas.save();
        canvas.concat(matrix);
        drawable.setBounds(0, 0, getWidth(), getHeight());
        drawable.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    @Override
    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }
}

/*
 * Base for items on the sticker layer. Subclasses supply the size and the drawing, and this class
 * maps the item's box through its matrix for StickerView's hit tests, border and handles.
 */
package com.caltemex.couple.photo.frames.editor.Stickerview;

import android.graphics.Canvas;
import android.graphics.Matrix;

/**
 * One item of the sticker layer. The matrix places the item's own 0..width x 0..height box in
 * StickerView's coordinates (move, scale and rotate).
 */
public abstract class Sticker {

    /**
     * getMatrix returns this same instance, and StickerView changes it in place to move, scale and
     * rotate the sticker.
     */
    protected final Matrix matrix = new Matrix();

    public abstract void draw(Canvas canvas);

    public abstract int getWidth();

    public abstract int getHeight();

    public Matrix getMatrix() {
        return matrix;
    }

    /**
     * Corners in view coordinates, in the order top-left, top-right, bottom-right, bottom-left.
     */
    public float[] getMappedCorners() {
        // Laid out as x, y pairs, so corner k sits at indices 2k and 2k+1.
        float[] points = {0, 0, getWidth(), 0, getWidth(), getHeight(), 0, getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    public float[] getMappedCenter() {
        float[] point = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(point);
        return point;
    }

    /**
     * Whether the view point (x, y) falls inside the sticker's box.
     */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // If the matrix can't be inverted, invert returns false and leaves inverse as the
        // identity, so the point is tested against the unmapped box. Example: a 100 x 50 sticker
        // scaled by 2 and moved by (10, 10) maps the touch (110, 60) back to (50, 25), which is
        // inside.
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }
}

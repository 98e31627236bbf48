/*
 * Masks the image with a drawable using two nested offscreen layers. The inner layer's SRC_IN
 * paint keeps image pixels only where the shape has already drawn. setShape stores the mask and
 * asks for a redraw. A null shape falls back to normal ImageView drawing.
 */
package com.caltemex.couple.photo.frames.editor.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view masked by a shape drawable: the image shows only where the shape is opaque. The
 * shape is stretched over the whole view. Without a shape the image is drawn as it is.
 */
public class PorterShapeImageView extends ImageView {

    private final Paint maskedPaint = new Paint();
    private Drawable shape;

    public PorterShapeImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskedPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
    }

    public void setShape(Drawable shape) {
        this.shape = shape;
        // Redraws so the new mask takes effect at once.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (shape == null) {
            super.onDraw(canvas);
            return;
        }
        // The shape goes into an offscreen layer, then the image is composited onto it with
        // SRC_IN, which keeps the image only where the shape has alpha.
        int count = canvas.saveLayer(0, 0, getWidth(), getHeight(), null);
        shape.setBounds(0, 0, getWidth(), getHeight());
        shape.draw(canvas);
        // This second layer's paint carries SRC_IN, which is applied when the layer is merged onto
        // the shape below it; the shape has to be drawn first so there is something to mask with.
        canvas.saveLayer(0, 0, getWidth(), getHeight(), maskedPaint);
        super.onDraw(canvas);
        // Pops both layers in one call, inner layer first, so the masked result lands on the
        // canvas.
        canvas.restoreToCount(count);
    }
}

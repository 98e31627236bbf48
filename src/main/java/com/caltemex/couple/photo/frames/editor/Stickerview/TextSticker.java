/*
 * Draws a text sticker: the background drawable is stretched to the sticker's size, and the text
 * is laid out as a centred StaticLayout on top of it. resizeText fixes width and height from the
 * text layout and from the drawable's intrinsic size. draw rebuilds the layout from the current
 * text and paint every time and shrinks it if it no longer fits inside the padding. The TextPaint
 * is shared state: typeface and shadow go into it at once, while colour and alpha are applied only
 * at draw time. A drawable must be set before resizeText or draw runs.
 */
package com.caltemex.couple.photo.frames.editor.Stickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.TypedValue;

/**
 * A text sticker: the text in its typeface, colour, alpha and shadow, centred over a background
 * drawable. resizeText sizes the sticker to the text and the background; text that grows later
 * (another typeface) is scaled down to stay inside.
 */
public class TextSticker extends Sticker {

    private final TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final int padding;
    private Drawable drawable;
    private String text = "";
    private int textColor = Color.WHITE;
    private int alpha = 255;
    /**
     * These stay 1 until resizeText runs; draw and the getters use the stored values, not the
     * current text.
     */
    private int width = 1;
    private int height = 1;

    public TextSticker(Context context) {
        // The 32 sp text size and 8 dp padding are converted with the screen's display metrics, so
        // they follow density and font scale.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 32,
                context.getResources().getDisplayMetrics()));
        padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                context.getResources().getDisplayMetrics());
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    public Typeface getTypeface() {
        return textPaint.getTypeface();
    }

    public void setTextColor(int color) {
        textColor = color;
    }

    public int getTextColor() {
        return textColor;
    }

    /**
     * Alpha of the text, 0 to 255.
     */
    public void setAlpha(int alpha) {
        this.alpha = alpha;
    }

    public int getAlpha() {
        return alpha;
    }

    public void setShadowLayer(float radius, float dx, float dy, int color) {
        textPaint.setShadowLayer(radius, dx, dy, color);
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
    }

    /**
     * Sizes the sticker to the text plus padding, or to the background drawable when that is
     * larger.
     */
    public void resizeText() {
        StaticLayout layout = makeLayout();
        width = Math.max(layout.getWidth() + 2 * padding, drawable.getIntrinsicWidth());
        height = Math.max(layout.getHeight() + 2 * padding, drawable.getIntrinsicHeight());
    }

    private StaticLayout makeLayout() {
        // The layout width is the text's unwrapped width rounded up, and it is kept at least 1 so
        // an empty string still gives a valid layout.
        int textWidth = Math.max(1, (int) Math.ceil(Layout.getDesiredWidth(text, textPaint)));
        return new StaticLayout(text, textPaint, textWidth, Layout.Alignment.ALIGN_CENTER, 1f, 0f, false);
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.concat(matrix);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        // Colour comes first and alpha second: setColor also sets the paint's alpha from the
        // colour, so the stored alpha has to be applied after it.
        textPaint.setColor(textColor);
        textPaint.setAlpha(alpha);
        StaticLayout layout = makeLayout();
        // The scale is capped at 1, so text is only ever shrunk. For example, with width 200 and 8
        // px padding the room is 184, and a 368 px wide layout is drawn at 0.5.
        float scale = Math.min(1f, Math.min((width - 2f * padding) / layout.getWidth(),
                (height - 2f * padding) / layout.getHeight()));
        canvas.translate(width / 2f, height / 2f);
        canvas.scale(scale, scale);
        canvas.translate(-layout.getWidth() / 2f, -layout.getHeight() / 2f);
        layout.draw(canvas);
        canvas.restore();
    }

    @Override
    public int getWidth() {
        return width;
    }

    @Override
    public int getHeight() {
        return height;
    }
}

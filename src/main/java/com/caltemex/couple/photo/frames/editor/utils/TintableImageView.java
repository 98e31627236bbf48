/*
 * Applies a colour filter picked from a ColorStateList for the view's current drawable state, and
 * picks again whenever that state changes.
 */
package com.caltemex.couple.photo.frames.editor.utils;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.caltemex.couple.photo.frames.editor.R;

/**
 * An image view tinted by the colour state list of its app:tint attribute, following its state
 * (for example the selected tab's icon takes the selected colour).
 */
public class TintableImageView extends ImageView {

    private ColorStateList tint;

    public TintableImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The attribute array has one entry, so the tint sits at index 0. Without the attribute
        // the tint is null and no filter is set.
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{R.attr.tint});
        tint = a.getColorStateList(0);
        a.recycle();
        // Runs drawableStateChanged again now that the tint is read, so the first state gets
        // coloured.
        refreshDrawableState();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Also runs from the super constructor, before tint is read.
        if (tint != null) {
            setColorFilter(tint.getColorForState(getDrawableState(), tint.getDefaultColor()));
        }
    }
}

/*
 * Keeps the platform's default drag shadow, which is a copy of the dragged view drawn under the
 * finger.
 */
package com.caltemex.couple.photo.frames.editor.utils;

import android.view.View;

/**
 * The shadow shown while a photo slot is dragged onto another: the slot itself.
 */
public class DragShadowBuilder extends View.DragShadowBuilder {

    public DragShadowBuilder(View view) {
        super(view);
    }
}

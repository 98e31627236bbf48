/*
 * Callback with the tapped view, its list position and the item at that position.
 */
package com.caltemex.couple.photo.frames.editor.utils;

import android.view.View;

/**
 * Told by the library adapters when an item's download button is tapped.
 */
public interface ItemClickListener<T> {
    void onItemClick(View view, int position, T item);
}

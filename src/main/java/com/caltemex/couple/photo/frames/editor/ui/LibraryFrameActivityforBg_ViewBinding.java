/*
 * Finds the RecyclerView with id rvLocketBg in the source view and assigns it to the activity's
 * field, failing if it is missing or has another type; unbind releases nothing.
 */
package com.caltemex.couple.photo.frames.editor.ui;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.caltemex.couple.photo.frames.editor.R;

public class LibraryFrameActivityforBg_ViewBinding implements Unbinder {
    public LibraryFrameActivityforBg_ViewBinding(LibraryFrameActivityforBg target, View source) {
        target.rvLocketBg = Utils.findRequiredViewAsType(source, R.id.rvLocketBg, "field 'rvLocketBg'", RecyclerView.class);
    }

    @Override
    public void unbind() {
    }
}

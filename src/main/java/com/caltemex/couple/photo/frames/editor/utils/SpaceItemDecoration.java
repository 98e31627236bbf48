/*
 * Gives every RecyclerView item the same pixel padding on all four sides. Neighbouring items end
 * up twice that amount apart, and outer items keep one amount from the list edge.
 */
package com.caltemex.couple.photo.frames.editor.utils;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SpaceItemDecoration extends RecyclerView.ItemDecoration {

	private int spacing;

	public SpaceItemDecoration(int spacing) {
		this.spacing = spacing;
	}

	public SpaceItemDecoration(Context context, int spacingInResources) {
		this(context.getResources().getDimensionPixelSize(spacingInResources));
	}

	@Override
	public void getItemOffsets(Rect outRect, View view,
			RecyclerView parent, RecyclerView.State state) {
		super.getItemOffsets(outRect, view, parent, state);
		outRect.set(spacing, spacing, spacing, spacing);
	}

}

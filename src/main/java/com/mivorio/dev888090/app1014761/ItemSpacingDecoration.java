/*
 * Gives every grid item the same inset on all four sides, converted once from dp to pixels.
 */
package com.mivorio.dev888090.app1014761;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Puts a gap of the given dp between the grid's items: half of it on each side of an item. */
public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {
	private final int halfSpacing;

	public ItemSpacingDecoration(Context context, float dp) {
		// Half of the pixel gap, truncated. For 5 dp at density 1.5, the gap is 7.5 px, so each
		// side gets 3 px and neighbours end 6 px apart. The grid's outer edges get only the half.
		halfSpacing = (int)(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()) / 2);
	}

	@Override
	public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
		outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
	}
}

/*
 * Adds the same padding on all four sides of every item. Neighbouring cells therefore end up a
 * full spacing apart, and the outer edges of the grid get half a spacing.
 */
package com.mivorio.dev518376.app501087;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Spacing of the given size in dp between the cells of a grid: half of it on each side of a cell.
 */
public class SpacingDecoration extends RecyclerView.ItemDecoration {
    private final int halfSpacing;

    public SpacingDecoration(Context context, float dp) {
        // Converted to pixels for the display, then halved and rounded. For example, 4 dp at
        // density 1.0 gives 2 px, and 3 dp gives 1.5, rounded to 2.
        halfSpacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) / 2);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}

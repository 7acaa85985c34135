/*
 * A RecyclerView decoration that puts the same padding on all four sides of every item.
 */
package com.mivorio.dev623845.app707723;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/** Leaves the given number of dp of space around each grid item. */
public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridSpacingDecoration(Context context, float spacingDp) {
        // Converted once from dp to pixels at the display's density and rounded; at density 2, 4
        // dp becomes 8 px.
        spacing = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp,
                context.getResources().getDisplayMetrics()));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item gets the same rect, so two neighbours sit twice the spacing apart, while an
        // item at the edge sits one spacing from it.
        outRect.set(spacing, spacing, spacing, spacing);
    }
}

/*
 * Gives every RecyclerView cell the same inset on all four sides, so neighbouring cells sit two
 * gaps apart.
 */
package com.mivorio.dev648448.app736251;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/** Adds a small gap around each grid cell. */
public final class GridSpacingDecoration extends RecyclerView.ItemDecoration {

    private final int gap;

    public GridSpacingDecoration(Context context) {
        // One dp rounded to whole pixels and never below 1: a density of 2.625 gives 3.
        gap = Math.max(1, Math.round(context.getResources().getDisplayMetrics().density));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(gap, gap, gap, gap);
    }
}

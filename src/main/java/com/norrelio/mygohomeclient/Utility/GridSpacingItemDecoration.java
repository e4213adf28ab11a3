/*
 * Gives RecyclerView items in a two-column grid even spacing by splitting each gap between
 * neighbouring columns, so every item gets the same total horizontal inset. With includeEdge,
 * which the only constructor always sets, the outer edges and the first row also get the full
 * spacing.
 */
package com.norrelio.mygohomeclient.Utility;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount = 2;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
        includeEdge = true;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % spanCount;

        if (includeEdge) {
            // With spacing 20 and two columns, column 0 gets left 20 and right 10 and column 1
            // gets left 10 and right 20, so every gap, including the outer edges, is 20 px.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;

            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }

}

/*
 * Supplies the spacing for each RecyclerView grid cell from its adapter position, splitting the
 * spacing between neighbouring columns so the gaps come out even. With includeEdge, the outer
 * edges get spacing too.
 */
package com.cyvaren.mobilecapture.utilities;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private int columnCount;
    private int spacing;
    private boolean includeEdge;

    public GridSpacingDecoration(int columnCount, int spacing, boolean includeEdge) {
        this.columnCount = columnCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % columnCount;

        if (includeEdge) {
            // The column's share is cut with integer division. With 3 columns and spacing 12, the
            // left/right pairs are 12/4, 8/8 and 4/12. Every gap between columns is then 4+8=12,
            // and so are the outer edges.
            outRect.left = spacing - column * spacing / columnCount;
            outRect.right = (column + 1) * spacing / columnCount;

            if (position < columnCount) { // top edge
                outRect.top = spacing;
            }
            outRect.bottom = spacing; // item bottom
        } else {
            // With no edges and 3 columns at spacing 12, the pairs are 0/8, 4/4 and 8/0, so the
            // outer sides get nothing.
            outRect.left = column * spacing / columnCount;
            outRect.right = spacing - (column + 1) * spacing / columnCount;
            if (position >= columnCount) {
                outRect.top = spacing; // item top
            }
        }
    }
}

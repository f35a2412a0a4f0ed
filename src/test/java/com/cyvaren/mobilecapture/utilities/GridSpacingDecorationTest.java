/*
 * Lays out a real RecyclerView of six 30-pixel cells in a three-column grid. It then checks the
 * offsets GridSpacingDecoration gives one first-row cell and one second-row cell, with 21-pixel
 * spacing and no outer edge.
 */
package com.cyvaren.mobilecapture.utilities;

import static org.junit.Assert.assertEquals;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GridSpacingDecorationTest {

    @Test
    public void cellsBelowTheFirstRowAreSpacedFromTheRowAbove() {
        RecyclerView grid = new RecyclerView(RuntimeEnvironment.getApplication());
        grid.setLayoutManager(new GridLayoutManager(grid.getContext(), 3));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View cell = new View(parent.getContext());
                cell.setLayoutParams(new RecyclerView.LayoutParams(30, 30));
                return new RecyclerView.ViewHolder(cell) { };
            }
            @Override public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) { }
            @Override public int getItemCount() { return 6; }
        });
        // Measuring and laying out at 300×300 creates all six children as two rows of three, so
        // getChildAt(1) is position 1 and getChildAt(5) is position 5.
        grid.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 300, 300);

        GridSpacingDecoration decoration = new GridSpacingDecoration(3, 21, false);
        Rect first = new Rect();
        // Position 1 is in column 1 of row 0. The expected 7 on each side equals 1×21/3 on the
        // left and 21 − 2×21/3 on the right, and the first row gets no top gap.
        decoration.getItemOffsets(first, grid.getChildAt(1), grid, new RecyclerView.State());
        assertEquals(new Rect(7, 0, 7, 0), first);
        Rect below = new Rect();
        // Position 5 is in column 2 of row 1. The left offset is 2×21/3 = 14, the right is 21 −
        // 3×21/3 = 0, and the full 21 goes on top.
        decoration.getItemOffsets(below, grid.getChildAt(5), grid, new RecyclerView.State());
        assertEquals(new Rect(14, 21, 0, 0), below);
    }
}

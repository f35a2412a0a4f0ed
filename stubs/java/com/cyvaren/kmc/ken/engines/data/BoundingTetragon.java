// Stand-in for the image engine's four-corner region (not available here).
package com.cyvaren.kmc.ken.engines.data;

import android.graphics.Point;

import java.io.Serializable;
import java.util.Arrays;

public class BoundingTetragon implements Serializable {
    private static final long serialVersionUID = 1L;

    // tlX, tlY, trX, trY, blX, blY, brX, brY
    private final int[] corners;

    public BoundingTetragon(int tlX, int tlY, int trX, int trY, int blX, int blY, int brX, int brY) {
        corners = new int[] {tlX, tlY, trX, trY, blX, blY, brX, brY};
    }

    public Point getTopLeft() {
        return new Point(corners[0], corners[1]);
    }

    public Point getTopRight() {
        return new Point(corners[2], corners[3]);
    }

    public Point getBottomLeft() {
        return new Point(corners[4], corners[5]);
    }

    public Point getBottomRight() {
        return new Point(corners[6], corners[7]);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BoundingTetragon && Arrays.equals(corners, ((BoundingTetragon) o).corners);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(corners);
    }
}

// Stand-in for the image engine's quick-analysis result (not available here): the flags the
// engine stand-in derives from the pixels, and an optional preview image.
package com.cyvaren.kmc.ken.engines.data;

import android.graphics.Bitmap;

public class QuickAnalysisFeedback {
    private final boolean blurry;
    private final boolean oversaturated;
    private final boolean undersaturated;
    private final Bitmap viewBoundariesImage;

    public QuickAnalysisFeedback(boolean blurry, boolean oversaturated, boolean undersaturated,
            Bitmap viewBoundariesImage) {
        this.blurry = blurry;
        this.oversaturated = oversaturated;
        this.undersaturated = undersaturated;
        this.viewBoundariesImage = viewBoundariesImage;
    }

    public boolean isBlurry() {
        return blurry;
    }

    public boolean isOversaturated() {
        return oversaturated;
    }

    public boolean isUndersaturated() {
        return undersaturated;
    }

    public Bitmap getViewBoundariesImage() {
        return viewBoundariesImage;
    }
}

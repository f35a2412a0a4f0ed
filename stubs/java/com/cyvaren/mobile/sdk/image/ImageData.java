// Stand-in for the SDK's per-side image holder (not available here).
package com.cyvaren.mobile.sdk.image;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk._internal.ImageProcessor;

public class ImageData {
    public Image originalImage;
    public Image image;
    public ImageProcessor.ProcessedImage originalProcessedImage;
    public ImageProcessor.ProcessedImage processedImage;

    public ImageData(Image originalImage) {
        this.originalImage = originalImage;
    }
}

// Stand-in for the SDK's ID extraction parameters (not available here): the two sides of the document.
package com.cyvaren.mobile.sdk.extract.id;

import com.cyvaren.kmc.ken.engines.data.Image;

public class IdExtractionParameters {
    private final Image frontImage;
    private final Image backImage;

    public IdExtractionParameters(Image frontImage, Image backImage) {
        this.frontImage = frontImage;
        this.backImage = backImage;
    }

    public Image getFrontImage() {
        return frontImage;
    }

    public Image getBackImage() {
        return backImage;
    }
}

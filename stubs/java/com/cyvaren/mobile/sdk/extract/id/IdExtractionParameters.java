// Stand-in for the SDK's ID extraction parameters (not available here): the two sides of the document
// and the country that issued it.
package com.cyvaren.mobile.sdk.extract.id;

import com.cyvaren.kmc.ken.engines.data.Image;

public class IdExtractionParameters {
    private final Image frontImage;
    private final Image backImage;
    private final String countryCode;

    public IdExtractionParameters(Image frontImage, Image backImage, String countryCode) {
        this.frontImage = frontImage;
        this.backImage = backImage;
        this.countryCode = countryCode;
    }

    public Image getFrontImage() {
        return frontImage;
    }

    public Image getBackImage() {
        return backImage;
    }

    public String getCountryCode() {
        return countryCode;
    }
}

// Stand-in for the SDK's ImageSource: keeps what its module builds it from.
package com.cyvaren.mobile.sdk.imaging;

import com.cyvaren.mobile.sdk.imagesource.ImageSourceSpec;

public class ImageSource {
    public final ImageSourceSpec spec;

    public ImageSource(ImageSourceSpec spec) {
        this.spec = spec;
    }
}

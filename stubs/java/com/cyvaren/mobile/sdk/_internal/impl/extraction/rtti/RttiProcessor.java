// Stand-in for the SDK's RttiProcessor: keeps what its module builds it from.
package com.cyvaren.mobile.sdk._internal.impl.extraction.rtti;

import com.cyvaren.mobile.sdk._internal.IImageToByteArray;

public class RttiProcessor {
    public final IImageToByteArray imageToByteArray;
    public final RttiConfig config;

    public RttiProcessor(IImageToByteArray imageToByteArray, RttiConfig config) {
        this.imageToByteArray = imageToByteArray;
        this.config = config;
    }
}

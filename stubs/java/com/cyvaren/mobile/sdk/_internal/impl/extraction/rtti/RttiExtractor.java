// Stand-in for the SDK's RttiExtractor: keeps what its module builds it from.
package com.cyvaren.mobile.sdk._internal.impl.extraction.rtti;

import com.cyvaren.mobile.sdk._internal.IImageToByteArray;

public class RttiExtractor {
    public final IImageToByteArray imageToByteArray;

    public RttiExtractor(IImageToByteArray imageToByteArray) {
        this.imageToByteArray = imageToByteArray;
    }
}

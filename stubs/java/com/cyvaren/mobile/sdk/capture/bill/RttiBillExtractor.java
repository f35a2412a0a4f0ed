// Stand-in for the SDK's RttiBillExtractor: keeps what its module builds it from.
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk._internal.IImageToByteArray;
import com.cyvaren.mobile.sdk._internal.extraction.IExtractionServer;

public class RttiBillExtractor implements IExtractionServer {
    public final IImageToByteArray imageToByteArray;

    public RttiBillExtractor(IImageToByteArray imageToByteArray) {
        this.imageToByteArray = imageToByteArray;
    }
}

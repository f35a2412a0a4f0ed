// Stand-in for the SDK's KtaBillExtractor: keeps what its module builds it from.
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk._internal.IImageToByteArray;
import com.cyvaren.mobile.sdk._internal.extraction.IExtractionServer;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.IKtaSessionIdProviderFactory;

public class KtaBillExtractor implements IExtractionServer {
    public final IKtaSessionIdProviderFactory sessionIdProviderFactory;
    public final IImageToByteArray imageToByteArray;

    public KtaBillExtractor(IKtaSessionIdProviderFactory sessionIdProviderFactory, IImageToByteArray imageToByteArray) {
        this.sessionIdProviderFactory = sessionIdProviderFactory;
        this.imageToByteArray = imageToByteArray;
    }
}

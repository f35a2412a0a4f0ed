/*
 * Builds an OnDeviceExtractionServer and sets its extractor. createServer constructs the server,
 * then ServerMembersInjector.injectExtractor assigns the IIdExtractor fetched from the provider.
 * get forwards to createServer.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.extract.id.IIdExtractor;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class ServerFactory implements com.cyvaren.mobile.sdk.cd.b {
    private final Provider<IIdExtractor> extractorProvider;

    public ServerFactory(Provider<IIdExtractor> extractorProvider) {
        this.extractorProvider = extractorProvider;
    }

    @Override
    public Object get() {
        return createServer();
    }

    public static ServerFactory create(Provider<IIdExtractor> extractorProvider) {
        return new ServerFactory(extractorProvider);
    }

    public static OnDeviceExtractionServer newServer() {
        return new OnDeviceExtractionServer();
    }

    public OnDeviceExtractionServer createServer() {
        // Construction and injection are separate steps, so a new server reaches the caller only
        // after idExtractor has been assigned on the next line.
        OnDeviceExtractionServer instance = newServer();
        ServerMembersInjector.injectExtractor(instance, extractorProvider.get());
        return instance;
    }
}

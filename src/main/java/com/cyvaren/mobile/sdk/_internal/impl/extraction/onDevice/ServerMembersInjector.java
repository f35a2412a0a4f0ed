/*
 * Sets the idExtractor field of an OnDeviceExtractionServer. The extractor comes either from the
 * caller, through the static injectExtractor, or from the stored provider, through injectMembers,
 * which routes through injectServer.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.extract.id.IIdExtractor;

import javax.inject.Provider;

public final class ServerMembersInjector implements com.cyvaren.mobile.sdk.cc.b<OnDeviceExtractionServer> {
    private final Provider<IIdExtractor> extractorProvider;

    public ServerMembersInjector(Provider<IIdExtractor> extractorProvider) {
        this.extractorProvider = extractorProvider;
    }

    public static com.cyvaren.mobile.sdk.cc.b<OnDeviceExtractionServer> create(Provider<IIdExtractor> extractorProvider) {
        return new ServerMembersInjector(extractorProvider);
    }

    public static void injectExtractor(OnDeviceExtractionServer instance, IIdExtractor extractor) {
        // Assigns the field directly, replacing any extractor the server already holds; a null
        // server throws NullPointerException.
        instance.idExtractor = extractor;
    }

    @Override
    public void injectMembers(OnDeviceExtractionServer instance) {
        injectServer(instance);
    }

    public void injectServer(OnDeviceExtractionServer instance) {
        // The provider is asked for an extractor on every injection, so injecting two servers
        // queries it twice.
        injectExtractor(instance, extractorProvider.get());
    }
}

/*
 * Builds CheckExtractor objects by field injection: get() creates the extractor with its
 * no-argument constructor and then sets eight members through CheckExtractor_MembersInjector, four
 * for the RTTI backend and four for the KTA backend. Each group holds a server URL, an extraction
 * server, a check deserializer and an exception-response deserializer. The factory itself only
 * stores providers and resolves them once per get() call.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk._internal.extraction.IExceptionResponseDeserializer;
import com.cyvaren.mobile.sdk.injection.internal.Factory;

import javax.inject.Provider;

public final class CheckExtractor_Factory implements Factory<CheckExtractor> {

    /**
     * The RTTI group; the four KTA fields below mirror it with the same types.
     */
    private final Provider<String> rttiExtractionServerUrl;

    private final Provider<ICheckExtractionServer> rttiExtractionServer;

    private final Provider<ICheckDeserializer> rttiCheckDeserializer;

    private final Provider<IExceptionResponseDeserializer> rttiExceptionResponseDeserializer;

    private final Provider<String> ktaExtractionServerUrl;

    private final Provider<ICheckExtractionServer> ktaExtractionServer;

    private final Provider<ICheckDeserializer> ktaCheckDeserializer;

    private final Provider<IExceptionResponseDeserializer> ktaExceptionResponseDeserializer;

    /**
     * Argument order is the only thing separating the two groups: both URL providers are
     * Provider<String> and the other pairs also share types, so swapping an RTTI and a KTA
     * argument still compiles but wires the wrong backend.
     */
    public CheckExtractor_Factory(Provider<String> rttiExtractionServerUrl, Provider<ICheckExtractionServer> rttiExtractionServer, Provider<ICheckDeserializer> rttiCheckDeserializer, Provider<IExceptionResponseDeserializer> rttiExceptionResponseDeserializer, Provider<String> ktaExtractionServerUrl, Provider<ICheckExtractionServer> ktaExtractionServer, Provider<ICheckDeserializer> ktaCheckDeserializer, Provider<IExceptionResponseDeserializer> ktaExceptionResponseDeserializer) {

        this.rttiExtractionServerUrl = rttiExtractionServerUrl;
        this.rttiExtractionServer = rttiExtractionServer;
        this.rttiCheckDeserializer = rttiCheckDeserializer;
        this.rttiExceptionResponseDeserializer = rttiExceptionResponseDeserializer;
        this.ktaExtractionServerUrl = ktaExtractionServerUrl;
        this.ktaExtractionServer = ktaExtractionServer;
        this.ktaCheckDeserializer = ktaCheckDeserializer;
        this.ktaExceptionResponseDeserializer = ktaExceptionResponseDeserializer;
    }

    @Override
    public CheckExtractor get() {
        // The new instance has none of these members set until the calls below run; newInstance()
        // alone returns such an uninjected extractor.
        CheckExtractor instance = newInstance();
        // Each provider is asked exactly once here, so whether separate get() calls share servers
        // or deserializers depends on the providers passed in, not on this factory.
        CheckExtractor_MembersInjector.injectRttiExtractionServerUrl(instance, rttiExtractionServerUrl.get());
        CheckExtractor_MembersInjector.injectRttiExtractionServer(instance, rttiExtractionServer.get());
        CheckExtractor_MembersInjector.injectRttiCheckDeserializer(instance, rttiCheckDeserializer.get());
        CheckExtractor_MembersInjector.injectRttiExceptionResponseDeserializer(instance, rttiExceptionResponseDeserializer.get());
        CheckExtractor_MembersInjector.injectKtaExtractionServerUrl(instance, ktaExtractionServerUrl.get());
        CheckExtractor_MembersInjector.injectKtaExtractionServer(instance, ktaExtractionServer.get());
        CheckExtractor_MembersInjector.injectKtaCheckDeserializer(instance, ktaCheckDeserializer.get());
        CheckExtractor_MembersInjector.injectKtaExceptionResponseDeserializer(instance, ktaExceptionResponseDeserializer.get());
        return instance;
    }

    public static CheckExtractor_Factory create(Provider<String> rttiExtractionServerUrl, Provider<ICheckExtractionServer> rttiExtractionServer, Provider<ICheckDeserializer> rttiCheckDeserializer, Provider<IExceptionResponseDeserializer> rttiExceptionResponseDeserializer, Provider<String> ktaExtractionServerUrl, Provider<ICheckExtractionServer> ktaExtractionServer, Provider<ICheckDeserializer> ktaCheckDeserializer, Provider<IExceptionResponseDeserializer> ktaExceptionResponseDeserializer) {
        return

                new CheckExtractor_Factory(rttiExtractionServerUrl, rttiExtractionServer, rttiCheckDeserializer, rttiExceptionResponseDeserializer, ktaExtractionServerUrl, ktaExtractionServer, ktaCheckDeserializer, ktaExceptionResponseDeserializer);
    }

    public static CheckExtractor newInstance() {
        return new CheckExtractor();
    }

}

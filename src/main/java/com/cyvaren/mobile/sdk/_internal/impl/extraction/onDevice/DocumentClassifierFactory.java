/*
 * Produces a DocumentClassifier from an OnDeviceClassifier. createDocumentClassifier fetches the
 * on-device classifier from the provider and hands it, with the stored ExtractionModule, to
 * provideDocumentClassifier. That method has the module build the DocumentClassifier and returns
 * it after passing it through cd.d.R. get forwards to the same method.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.extract.OnDeviceClassifier;
import com.cyvaren.mobile.sdk.document.DocumentClassifier;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class DocumentClassifierFactory implements com.cyvaren.mobile.sdk.cd.b {
    private final ExtractionModule module;
    private final Provider<OnDeviceClassifier> classifierProvider;

    public DocumentClassifierFactory(ExtractionModule extractionModule,
                                     Provider<OnDeviceClassifier> classifierProvider) {
        this.module = extractionModule;
        this.classifierProvider = classifierProvider;
    }

    public static DocumentClassifierFactory create(ExtractionModule module,
                                                   Provider<OnDeviceClassifier> classifierProvider) {
        return new DocumentClassifierFactory(module, classifierProvider);
    }

    /**
     * Static, so a caller with a module and an on-device classifier in hand can get the
     * DocumentClassifier without this factory.
     */
    @SuppressWarnings("WeakerAccess")
    public static DocumentClassifier provideDocumentClassifier(ExtractionModule instance,
                                                               OnDeviceClassifier classifier) {
        return com.cyvaren.mobile.sdk.cd.d.R(instance.provideDocumentClassifier(classifier));
    }

    @Override
    public Object get() {
        return createDocumentClassifier();
    }

    public DocumentClassifier createDocumentClassifier() {
        return provideDocumentClassifier(module, classifierProvider.get());
    }
}

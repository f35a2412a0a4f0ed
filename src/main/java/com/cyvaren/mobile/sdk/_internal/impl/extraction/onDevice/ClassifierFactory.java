/*
 * Produces a Classifier from an EngineClassifier. createClassifier fetches an engine classifier
 * from the provider and passes it, with the stored ExtractionModule, to the static
 * provideClassifier. That method has the module build the Classifier and returns it after passing
 * it through cd.d.R. get routes to createClassifier, so both entry points share one path.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.engine.EngineClassifier;
import com.cyvaren.mobile.sdk.imaging.Classifier;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class ClassifierFactory implements com.cyvaren.mobile.sdk.cd.b {
    private final ExtractionModule module;
    private final Provider<EngineClassifier> engineClassifierProvider;

    public ClassifierFactory(ExtractionModule extractionModule,
                             Provider<EngineClassifier> engineClassifierProvider) {
        this.module = extractionModule;
        this.engineClassifierProvider = engineClassifierProvider;
    }

    public static ClassifierFactory create(ExtractionModule module,
                                           Provider<EngineClassifier> engineClassifierProvider) {
        return new ClassifierFactory(module, engineClassifierProvider);
    }

    @SuppressWarnings("WeakerAccess")
    public static Classifier provideClassifier(ExtractionModule instance,
                                               EngineClassifier engineClassifier) {
        return com.cyvaren.mobile.sdk.cd.d.R(instance.provideClassifier(engineClassifier));
    }

    @Override
    public Object get() {
        return createClassifier();
    }

    public Classifier createClassifier() {
        // The engine classifier is requested on each call and is not cached in this factory.
        return provideClassifier(module, engineClassifierProvider.get());
    }
}

/*
 * Produces a Registry by passing a ClassIdParser obtained from a provider to
 * ExtractionModule.registry. The result is routed through Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.project.Registry;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.extract.ClassIdParser;

import javax.inject.Provider;

/**
 * The class and its provide method carry a text-recognizer name, but the value built and returned
 * is a Registry.
 */
public final class TextRecognizerFactory implements Factory<Registry> {
    private final ExtractionModule module;
    private final Provider<ClassIdParser> provider;

    public TextRecognizerFactory(ExtractionModule module, Provider<ClassIdParser> provider) {
        this.module = module;
        this.provider = provider;
    }

    @Override
    public Registry get() {
        // The parser is requested fresh on every call.
        return provideTextRecognizer(module, provider.get());
    }

    public static TextRecognizerFactory create(ExtractionModule module, Provider<ClassIdParser> provider) {
        return new TextRecognizerFactory(module, provider);
    }

    public static Registry provideTextRecognizer(ExtractionModule module, ClassIdParser classIdParser) {
        return Preconditions.checkNotNull(module.registry(classIdParser));
    }
}

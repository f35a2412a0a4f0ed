/*
 * Creates an ImagePerfectionTask from a BmRecognizer. createRecognizer collects a BmRecognizer, a
 * RecognizerId and the Settings from three providers and hands all three to the ExtractionModule's
 * buildBmTask. The result is an ImagePerfectionTask rather than a TaskRunner, and it is returned
 * through Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.Settings;
import com.cyvaren.mobile.sdk._internal.extraction.id.RecognizerId;
import com.cyvaren.mobile.sdk.extractors.BmRecognizer;
import com.cyvaren.mobile.sdk.idextraction.ImagePerfectionTask;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

public final class BmRecognizerFactory implements Factory
{

    @Override
    public Object get()
    {
        return createRecognizer();
    }

    /**
     * Keeps the module and the three providers. Settings come from their own provider, so the
     * Settings used are whichever ones it yields at call time.
     */
    public BmRecognizerFactory(ExtractionModule module, Provider<BmRecognizer> inputProvider, Provider<RecognizerId> idProvider, Provider<Settings> settingsProvider)
    {
        this.module = module;
        this.inputProvider = inputProvider;
        this.idProvider = idProvider;
        this.settingsProvider = settingsProvider;
    }

    public ImagePerfectionTask createRecognizer()
    {
        // Providers are queried left to right: recognizer input, then id, then settings, once each
        // per call.
        return provideRecognizer(module, inputProvider.get(), idProvider.get(), settingsProvider.get());
    }

    private final ExtractionModule module;
    private final Provider<BmRecognizer> inputProvider;
    private final Provider<RecognizerId> idProvider;
    private final Provider<Settings> settingsProvider;

    public static BmRecognizerFactory create(ExtractionModule module, Provider<BmRecognizer> inputProvider, Provider<RecognizerId> idProvider, Provider<Settings> settingsProvider)
    {
        return new BmRecognizerFactory(module, inputProvider, idProvider, settingsProvider);
    }

    /**
     * Static entry that does the build from explicit arguments, for callers that already hold all
     * three values.
     */
    public static ImagePerfectionTask provideRecognizer(ExtractionModule instance, BmRecognizer input, RecognizerId recognizerId, Settings settings)
    {
        return Preconditions.checkNotNull(instance.buildBmTask(input, recognizerId, settings));
    }

}

/*
 * Builds a TaskRunner, not an ImagePerfectionTask, from a BrRecognizer. createExtractor draws a
 * BrRecognizer, a RecognizerId and Settings from three providers and passes them to the static
 * provideRecognizer. That method calls the ExtractionModule's buildBrTaskRunner and returns the
 * runner through Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.Settings;
import com.cyvaren.mobile.sdk._internal.extraction.id.RecognizerId;
import com.cyvaren.mobile.sdk.extractors.BrRecognizer;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.task.TaskRunner;

import javax.inject.Provider;

public final class BrRecognizerFactory implements Factory
{

    /**
     * get() goes through createExtractor, so untyped callers receive the TaskRunner as Object.
     */
    @Override
    public Object get()
    {
        return createExtractor();
    }

    public BrRecognizerFactory(ExtractionModule module, Provider<BrRecognizer> inputProvider, Provider<RecognizerId> idProvider, Provider<Settings> settingsProvider)
    {
        this.module = module;
        this.inputProvider = inputProvider;
        this.idProvider = idProvider;
        this.settingsProvider = settingsProvider;
    }

    public TaskRunner createExtractor()
    {
        // Arguments are evaluated left to right, so the BrRecognizer is fetched before the id and
        // the id before the settings.
        return provideRecognizer(module, inputProvider.get(), idProvider.get(), settingsProvider.get());
    }

    private final ExtractionModule module;
    private final Provider<BrRecognizer> inputProvider;
    private final Provider<RecognizerId> idProvider;
    private final Provider<Settings> settingsProvider;

    public static BrRecognizerFactory create(ExtractionModule module, Provider<BrRecognizer> inputProvider, Provider<RecognizerId> idProvider, Provider<Settings> settingsProvider)
    {
        return new BrRecognizerFactory(module, inputProvider, idProvider, settingsProvider);
    }

    /**
     * Called provideRecognizer, yet it returns a TaskRunner built by buildBrTaskRunner. Callers
     * must type the result as TaskRunner.
     */
    public static TaskRunner provideRecognizer(ExtractionModule instance, BrRecognizer input, RecognizerId recognizerId, Settings settings)
    {
        return Preconditions.checkNotNull(instance.buildBrTaskRunner(input, recognizerId, settings));
    }

}

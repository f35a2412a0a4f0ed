/*
 * Produces a TaskRunner from a JExtractor. createExtractor takes a JExtractor from the provider
 * and passes it to the ExtractionModule's buildJTaskRunner, returning the runner through
 * Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.app.JExtractor;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.task.TaskRunner;

import javax.inject.Provider;

public final class JExtractorFactory implements Factory
{

    @Override
    public Object get()
    {
        return createExtractor();
    }

    /**
     * Only the module and one provider are kept, and no call is made on either here.
     */
    public JExtractorFactory(ExtractionModule module, Provider<JExtractor> inputProvider)
    {
        this.module = module;
        this.inputProvider = inputProvider;
    }

    public TaskRunner createExtractor()
    {
        // Asks the provider each time rather than reusing a value from an earlier call.
        return provideExtractor(module, inputProvider.get());
    }

    private final ExtractionModule module;
    private final Provider<JExtractor> inputProvider;

    public static JExtractorFactory create(ExtractionModule module, Provider<JExtractor> inputProvider)
    {
        return new JExtractorFactory(module, inputProvider);
    }

    public static TaskRunner provideExtractor(ExtractionModule instance, JExtractor data)
    {
        return Preconditions.checkNotNull(instance.buildJTaskRunner(data));
    }

}

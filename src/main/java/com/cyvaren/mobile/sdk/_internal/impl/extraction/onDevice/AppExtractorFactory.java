/*
 * Builds a TaskRunner from two inputs. createExtractor takes an AppDataSource and then an AppInput
 * from their providers and passes both to the ExtractionModule's buildAppTaskRunner. The module's
 * result goes through Preconditions.checkNotNull before it is returned.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.app.AppDataSource;
import com.cyvaren.mobile.sdk.app.AppInput;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.task.TaskRunner;

import javax.inject.Provider;

public final class AppExtractorFactory implements Factory
{

    @Override
    public Object get()
    {
        return createExtractor();
    }

    /**
     * Stores the module and both providers as given. No provider is queried until createExtractor
     * runs.
     */
    public AppExtractorFactory(ExtractionModule module, Provider<AppDataSource> idProvider, Provider<AppInput> inputProvider)
    {
        this.module = module;
        this.idProvider = idProvider;
        this.inputProvider = inputProvider;
    }

    public TaskRunner createExtractor()
    {
        // Java evaluates arguments left to right, so the data source is fetched before the input.
        // They arrive in the order of buildAppTaskRunner's parameters: data source first, input
        // second.
        return provideExtractor(module, idProvider.get(), inputProvider.get());
    }

    private final ExtractionModule module;
    private final Provider<AppDataSource> idProvider;
    private final Provider<AppInput> inputProvider;

    public static AppExtractorFactory create(ExtractionModule module, Provider<AppDataSource> idProvider, Provider<AppInput> inputProvider)
    {
        return new AppExtractorFactory(module, idProvider, inputProvider);
    }

    public static TaskRunner provideExtractor(ExtractionModule instance, AppDataSource dataSource, AppInput input)
    {
        return Preconditions.checkNotNull(instance.buildAppTaskRunner(dataSource, input));
    }

}

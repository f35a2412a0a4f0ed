/*
 * Produces the TaskRunner for the ID scan step, which the module builds from three inputs: an
 * IdScanStep, an IdNavigator and an ExceptionHelper. createExtraction fetches one of each from its
 * providers and passes them, with the stored ExtractionModule, to the static provideExtraction.
 * That method returns the module's runner after passing it through cd.d.R. get forwards to
 * createExtraction.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.ExceptionHelper;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdNavigator;
import com.cyvaren.mobile.sdk.flow.TaskRunner;
import com.cyvaren.mobile.sdk.steps.IdScanStep;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class ExtractionFactory2 implements com.cyvaren.mobile.sdk.cd.b {
    private final ExtractionModule module;
    private final Provider<IdScanStep> scanProvider;
    /**
     * Source of the navigator the runner is built with; it is queried anew on every
     * createExtraction call.
     */
    private final Provider<IdNavigator> navigatorProvider;
    private final Provider<ExceptionHelper> exceptionHelperProvider;

    public ExtractionFactory2(ExtractionModule extractionModule,
                              Provider<IdScanStep> scanProvider,
                              Provider<IdNavigator> navigatorProvider,
                              Provider<ExceptionHelper> exceptionHelperProvider) {
        this.module = extractionModule;
        this.scanProvider = scanProvider;
        this.navigatorProvider = navigatorProvider;
        this.exceptionHelperProvider = exceptionHelperProvider;
    }

    public static ExtractionFactory2 create(ExtractionModule module,
                                            Provider<IdScanStep> scanProvider,
                                            Provider<IdNavigator> navigatorProvider,
                                            Provider<ExceptionHelper> exceptionHelperProvider) {
        return new ExtractionFactory2(module, scanProvider, navigatorProvider, exceptionHelperProvider);
    }

    @SuppressWarnings("WeakerAccess")
    public static TaskRunner provideExtraction(ExtractionModule instance,
                                               IdScanStep scan,
                                               IdNavigator navigator,
                                               ExceptionHelper exceptionHelper) {
        return com.cyvaren.mobile.sdk.cd.d.R(instance.provideIdScanRunner(scan, navigator, exceptionHelper));
    }

    @Override
    public Object get() {
        return createExtraction();
    }

    public TaskRunner createExtraction() {
        // Arguments evaluate left to right, so the providers are asked in the order scan,
        // navigator, exception helper. If one of them throws, the later ones are never asked and
        // no runner is built.
        return provideExtraction(module, scanProvider.get(), navigatorProvider.get(), exceptionHelperProvider.get());
    }
}

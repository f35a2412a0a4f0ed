/*
 * Produces an IdNavigator from an OnDeviceIdNavigator. createIdNavigator fetches the on-device
 * navigator from the provider and passes it, with the stored ExtractionModule, to
 * provideIdNavigator. That method has the module build the IdNavigator and returns it after
 * passing it through cd.d.R. get forwards to createIdNavigator.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdNavigator;

import javax.inject.Provider;

@SuppressWarnings("WeakerAccess")
public final class IdNavigatorFactory implements com.cyvaren.mobile.sdk.cd.b {
    private final ExtractionModule module;
    private final Provider<OnDeviceIdNavigator> idNavigatorProvider;

    public IdNavigatorFactory(ExtractionModule extractionModule,
                              Provider<OnDeviceIdNavigator> idNavigatorProvider) {
        this.module = extractionModule;
        this.idNavigatorProvider = idNavigatorProvider;
    }

    public static IdNavigatorFactory create(ExtractionModule module,
                                            Provider<OnDeviceIdNavigator> idNavigatorProvider) {
        return new IdNavigatorFactory(module, idNavigatorProvider);
    }

    /**
     * The navigator parameter is typed Object and cast to OnDeviceIdNavigator. An argument of any
     * other type fails with ClassCastException at this call, while null passes the cast unchanged.
     */
    @SuppressWarnings("WeakerAccess")
    public static IdNavigator provideIdNavigator(ExtractionModule instance,
                                                 Object idNavigator) {
        return com.cyvaren.mobile.sdk.cd.d.R(instance.provideIdNavigator((OnDeviceIdNavigator) idNavigator));
    }

    @Override
    public Object get() {
        return createIdNavigator();
    }

    public IdNavigator createIdNavigator() {
        return provideIdNavigator(module, idNavigatorProvider.get());
    }
}

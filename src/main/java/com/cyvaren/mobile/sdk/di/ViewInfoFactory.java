/*
 * Binds the view-side ViewInfo to the IViewInfo interface. get() delegates to provideInstance(),
 * which takes a ViewInfo from the provider and passes it with the ComponentModule to the static
 * provideFromModule(). The module's result is passed through Preconditions.R and returned.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.impl.view.ViewInfo;
import com.cyvaren.mobile.sdk._internal.view.IViewInfo;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

/**
 * Provide a factory for IViewInfo object instance.
 */
public final class ViewInfoFactory implements Factory<IViewInfo> {

    private final ComponentModule module;
    private final Provider<ViewInfo> provider;

    public ViewInfoFactory(final ComponentModule module,
              final Provider<ViewInfo> provider) {

        this.module = module;
        this.provider = provider;
    }

    @Override public IViewInfo get() {
        return provideInstance();
    }

    public IViewInfo provideInstance() {
        // Each call resolves the provider again; no instance is held here.
        return provideFromModule(module, provider.get());
    }

    public static ViewInfoFactory create(final ComponentModule module, final Provider<ViewInfo> provider) {
        return new ViewInfoFactory(module, provider);
    }

    public static IViewInfo provideFromModule(final ComponentModule module, final ViewInfo info) {
        // Callable directly when a ViewInfo is already held.
        return Preconditions.R(module.provideViewInfo(info));
    }
}

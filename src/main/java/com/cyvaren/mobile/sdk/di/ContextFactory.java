/*
 * Supplies the Context for the dependency graph straight from ComponentModule, with no other
 * inputs. get() goes through provideInstance() to the static provideFromModule(), which passes
 * module.provideContext() through Preconditions.R.
 */
package com.cyvaren.mobile.sdk.di;

import android.content.Context;

import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

/**
 * Provide a factory for SDK's context object instance.
 */
public final class ContextFactory implements Factory<Context> {

    private final ComponentModule module;

    public ContextFactory(final ComponentModule module) {
        this.module = module;
    }

    @Override public Context get() {
        return provideInstance();
    }

    public Context provideInstance() {
        return provideFromModule(module);
    }

    public static ContextFactory create(final ComponentModule module) {
        // Holds only the module; the Context is requested again on every get().
        return new ContextFactory(module);
    }

    public static Context provideFromModule(final ComponentModule module) {
        return Preconditions.R(module.provideContext());
    }
}

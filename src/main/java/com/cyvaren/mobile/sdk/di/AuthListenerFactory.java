/*
 * Turns a concrete AuthListener into the IAuthListener binding for the dependency graph. get()
 * delegates to provideInstance(), which obtains an AuthListener from the provider and gives it,
 * with the ComponentModule, to the static provideFromModule(). The module's result passes through
 * Preconditions.R and is returned.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.impl.view.AuthListener;
import com.cyvaren.mobile.sdk._internal.view.IAuthListener;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

/**
 * Provide a factory for IAuthListener object instance.
 */
public final class AuthListenerFactory implements Factory<IAuthListener> {

    private final ComponentModule module;
    private final Provider<AuthListener> provider;

    public AuthListenerFactory(final ComponentModule module,
              final Provider<AuthListener> provider) {

        this.module = module;
        this.provider = provider;
    }

    @Override public IAuthListener get() {
        return provideInstance();
    }

    public IAuthListener provideInstance() {
        return provideFromModule(module, provider.get());
    }

    /**
     * Stores both arguments as given; nothing is resolved until get() is called.
     */
    public static AuthListenerFactory create(final ComponentModule module, final Provider<AuthListener> provider) {
        return new AuthListenerFactory(module, provider);
    }

    public static IAuthListener provideFromModule(final ComponentModule module, final AuthListener authListener) {
        return Preconditions.R(module.provideAuthListener(authListener));
    }
}

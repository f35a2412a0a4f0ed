/*
 * Hands out new ComponentModule.SdkModuleBuilder objects through one shared factory instance.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.inject.Factory;

/**
 * Provide a factory class for SDK module builder.
 */
public final class SdkModuleBuilderFactory implements Factory<ComponentModule.SdkModuleBuilder> {

    /**
     * The JVM initializes Holder, and so builds INSTANCE, only when create() first touches it, and
     * class initialization runs once even under concurrent callers.
     */
    private static final class Holder {

        private static final SdkModuleBuilderFactory INSTANCE = new SdkModuleBuilderFactory();
    }

    public static SdkModuleBuilderFactory create() {
        return Holder.INSTANCE;
    }

    @Override public ComponentModule.SdkModuleBuilder get() {
        return provideInstance();
    }

    public ComponentModule.SdkModuleBuilder provideInstance() {
        return createSdkModuleBuilder();
    }

    /**
     * Returns a new builder on every call, so the shared factory never gives two callers the same
     * builder.
     */
    public static ComponentModule.SdkModuleBuilder createSdkModuleBuilder() {
        return new ComponentModule.SdkModuleBuilder();
    }
}

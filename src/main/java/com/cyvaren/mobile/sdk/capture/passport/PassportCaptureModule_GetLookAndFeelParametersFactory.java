/*
 * Supplies LookAndFeelParameters by passing a LookAndFeelParameters from its provider to
 * PassportCaptureModule.getLookAndFeelParameters. The module's return value goes through
 * Preconditions.R. The input and output have the same type, so the module decides whether callers
 * get the provided object or another one.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters;
import com.cyvaren.mobile.sdk.cd.Factory;
import com.cyvaren.mobile.sdk.cd.Preconditions;

import javax.inject.Provider;

public final class PassportCaptureModule_GetLookAndFeelParametersFactory implements Factory<LookAndFeelParameters> {
  private final PassportCaptureModule module;

  private final Provider<LookAndFeelParameters> lookAndFeelProvider;

  public PassportCaptureModule_GetLookAndFeelParametersFactory(
      PassportCaptureModule module, Provider<LookAndFeelParameters> lookAndFeelProvider) {
    this.module = module;
    this.lookAndFeelProvider = lookAndFeelProvider;
  }

  @Override
  public LookAndFeelParameters get() {
    // The provider is read on every call, so two calls may yield different objects.
    return getLookAndFeelParameters(module, lookAndFeelProvider.get());
  }

  public static PassportCaptureModule_GetLookAndFeelParametersFactory create(
      PassportCaptureModule module, Provider<LookAndFeelParameters> lookAndFeelProvider) {
    return new PassportCaptureModule_GetLookAndFeelParametersFactory(module, lookAndFeelProvider);
  }

  /**
   * This is a static entry point for callers that already hold the parameters object.
   */
  public static LookAndFeelParameters getLookAndFeelParameters(PassportCaptureModule instance,
      LookAndFeelParameters lookAndFeelParameters) {
    return Preconditions.R(instance.getLookAndFeelParameters(lookAndFeelParameters));
  }
}

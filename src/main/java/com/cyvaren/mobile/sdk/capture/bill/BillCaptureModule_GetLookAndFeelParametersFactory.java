/*
 * Supplies LookAndFeelParameters in two steps: it takes an instance from the injected provider,
 * passes it through BillCaptureModule.getLookAndFeelParameters, and then hands the result to
 * Preconditions.checkNotNull. There are two routes to that result. A caller can hold a factory
 * built by create and call get, or it can call the static getLookAndFeelParameters directly with
 * values it already has. Both routes end in the same module call.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.provision.Factory;
import com.cyvaren.mobile.sdk.provision.Preconditions;

import javax.inject.Provider;

public final class BillCaptureModule_GetLookAndFeelParametersFactory implements Factory<com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters> {
  private final BillCaptureModule module;

  private final Provider<com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters> parametersProvider;

  public BillCaptureModule_GetLookAndFeelParametersFactory(BillCaptureModule module, Provider<com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters> parametersProvider) {
    this.module = module;
    this.parametersProvider = parametersProvider;
  }

  @Override
  public com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters get() {
    // The provider is called on every get, so the module receives whatever the provider returns at
    // that moment; nothing is cached in this factory.
    return getLookAndFeelParameters(module, parametersProvider.get());
  }

  public static BillCaptureModule_GetLookAndFeelParametersFactory create(BillCaptureModule module, Provider<com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters> parametersProvider) {
    return new BillCaptureModule_GetLookAndFeelParametersFactory(module, parametersProvider);
  }

  public static com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters getLookAndFeelParameters(BillCaptureModule module, com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters parameters) {
    return Preconditions.checkNotNull(module.getLookAndFeelParameters(parameters));
  }
}

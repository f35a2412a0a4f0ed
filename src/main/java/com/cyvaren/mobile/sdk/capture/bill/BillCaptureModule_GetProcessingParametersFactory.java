/*
 * Supplies ProcessingParameters in two steps: it takes an instance from the injected provider,
 * passes it through BillCaptureModule.getProcessingParameters, and then hands the result to
 * Preconditions.checkNotNull. There are two routes to that result. A caller can hold a factory
 * built by create and call get, or it can call the static getProcessingParameters directly with
 * values it already has. Both routes end in the same module call.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.provision.Factory;
import com.cyvaren.mobile.sdk.provision.Preconditions;

import javax.inject.Provider;

public final class BillCaptureModule_GetProcessingParametersFactory implements Factory<com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters> {
  private final BillCaptureModule module;

  private final Provider<com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters> parametersProvider;

  public BillCaptureModule_GetProcessingParametersFactory(BillCaptureModule module, Provider<com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters> parametersProvider) {
    this.module = module;
    this.parametersProvider = parametersProvider;
  }

  @Override
  public com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters get() {
    // The provider is called on every get, so the module receives whatever the provider returns at
    // that moment; nothing is cached in this factory.
    return getProcessingParameters(module, parametersProvider.get());
  }

  public static BillCaptureModule_GetProcessingParametersFactory create(BillCaptureModule module, Provider<com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters> parametersProvider) {
    return new BillCaptureModule_GetProcessingParametersFactory(module, parametersProvider);
  }

  public static com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters getProcessingParameters(BillCaptureModule module, com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters parameters) {
    return Preconditions.checkNotNull(module.getProcessingParameters(parameters));
  }
}

/*
 * Supplies ProcessingParameters by passing a ProcessingParameters from its provider to
 * PassportCaptureModule.getProcessingParameters and returning the result after Preconditions.R.
 * The input and output share a type, so the module decides what callers finally receive.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters;
import com.cyvaren.mobile.sdk.cd.Factory;
import com.cyvaren.mobile.sdk.cd.Preconditions;

import javax.inject.Provider;

public final class PassportCaptureModule_GetProcessingParametersFactory implements Factory<ProcessingParameters> {
  private final PassportCaptureModule module;

  private final Provider<ProcessingParameters> parametersProvider;

  public PassportCaptureModule_GetProcessingParametersFactory(
      PassportCaptureModule module, Provider<ProcessingParameters> parametersProvider) {
    this.module = module;
    this.parametersProvider = parametersProvider;
  }

  @Override
  public ProcessingParameters get() {
    // The provider is read anew each time, and this factory caches nothing.
    return getProcessingParameters(module, parametersProvider.get());
  }

  public static PassportCaptureModule_GetProcessingParametersFactory create(
      PassportCaptureModule module, Provider<ProcessingParameters> parametersProvider) {
    return new PassportCaptureModule_GetProcessingParametersFactory(module, parametersProvider);
  }

  /**
   * This is a static form of the same call, for use when the parameters are already obtained.
   */
  public static ProcessingParameters getProcessingParameters(PassportCaptureModule instance,
      ProcessingParameters processingParameters) {
    return Preconditions.R(instance.getProcessingParameters(processingParameters));
  }
}

/*
 * Supplies IParameters by passing a PassportParameters from its provider to
 * PassportCaptureModule.getIParameters. The result goes through Preconditions.R, so consumers see
 * the interface type while the module chooses the concrete object.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.capture.parameter.IParameters;
import com.cyvaren.mobile.sdk.cd.Factory;
import com.cyvaren.mobile.sdk.cd.Preconditions;

import javax.inject.Provider;

public final class PassportCaptureModule_GetIParametersFactory implements Factory<IParameters> {
  private final PassportCaptureModule module;

  private final Provider<PassportParameters> parametersProvider;

  public PassportCaptureModule_GetIParametersFactory(
      PassportCaptureModule module, Provider<PassportParameters> parametersProvider) {
    this.module = module;
    this.parametersProvider = parametersProvider;
  }

  @Override
  public IParameters get() {
    // A new provider lookup happens on every call. The factory holds only the module and the
    // provider, so it has no state of its own.
    return getIParameters(module, parametersProvider.get());
  }

  public static PassportCaptureModule_GetIParametersFactory create(
      PassportCaptureModule module, Provider<PassportParameters> parametersProvider) {
    return new PassportCaptureModule_GetIParametersFactory(module, parametersProvider);
  }

  /**
   * Static so the same module call can be made with a PassportParameters that was obtained
   * elsewhere.
   */
  public static IParameters getIParameters(
      PassportCaptureModule instance, PassportParameters passportParameters) {
    return Preconditions.R(instance.getIParameters(passportParameters));
  }
}

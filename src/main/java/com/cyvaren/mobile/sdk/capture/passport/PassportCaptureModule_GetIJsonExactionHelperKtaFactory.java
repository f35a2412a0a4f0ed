/*
 * Supplies the IJsonExactionHelper for the Kta path. Each get() draws a KtaJsonExactionHelper from
 * its provider and hands it to PassportCaptureModule.getIJsonExactionHelperKta. That call's result
 * goes through Preconditions.R before it is returned.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk._internal.extraction.IJsonExactionHelper;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.KtaJsonExactionHelper;
import com.cyvaren.mobile.sdk.cd.Factory;
import com.cyvaren.mobile.sdk.cd.Preconditions;

import javax.inject.Provider;

public final class PassportCaptureModule_GetIJsonExactionHelperKtaFactory implements Factory<IJsonExactionHelper> {
  private final PassportCaptureModule module;

  /**
   * The provider is asked on each get(), so this factory keeps no helper between calls. Whether
   * instances are shared is up to whoever built the provider.
   */
  private final Provider<KtaJsonExactionHelper> ktaHelperProvider;

  public PassportCaptureModule_GetIJsonExactionHelperKtaFactory(
      PassportCaptureModule module, Provider<KtaJsonExactionHelper> ktaHelperProvider) {
    this.module = module;
    this.ktaHelperProvider = ktaHelperProvider;
  }

  @Override
  public IJsonExactionHelper get() {
    return getIJsonExactionHelperKta(module, ktaHelperProvider.get());
  }

  public static PassportCaptureModule_GetIJsonExactionHelperKtaFactory create(
      PassportCaptureModule module, Provider<KtaJsonExactionHelper> ktaHelperProvider) {
    return new PassportCaptureModule_GetIJsonExactionHelperKtaFactory(module, ktaHelperProvider);
  }

  /**
   * This can be called without a factory instance when a helper is already at hand, and get() also
   * routes through it.
   */
  public static IJsonExactionHelper getIJsonExactionHelperKta(
      PassportCaptureModule instance, KtaJsonExactionHelper ktaHelper) {
    return Preconditions.R(instance.getIJsonExactionHelperKta(ktaHelper));
  }
}

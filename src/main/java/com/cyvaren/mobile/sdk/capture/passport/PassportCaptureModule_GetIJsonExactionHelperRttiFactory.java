/*
 * Supplies the IJsonExactionHelper for the Rtti path. It follows the same steps as the Kta
 * factory, but the helper comes from a RttiJsonExactionHelper provider and the module method
 * called is getIJsonExactionHelperRtti. Its result passes through Preconditions.R.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk._internal.extraction.IJsonExactionHelper;
import com.cyvaren.mobile.sdk._internal.impl.extraction.rtti.RttiJsonExactionHelper;
import com.cyvaren.mobile.sdk.cd.Factory;
import com.cyvaren.mobile.sdk.cd.Preconditions;

import javax.inject.Provider;

public final class PassportCaptureModule_GetIJsonExactionHelperRttiFactory implements Factory<IJsonExactionHelper> {
  private final PassportCaptureModule module;

  /**
   * This is read fresh on every get(), so this class caches nothing. Two get() calls return
   * whatever the module makes of two provider results.
   */
  private final Provider<RttiJsonExactionHelper> rttiHelperProvider;

  public PassportCaptureModule_GetIJsonExactionHelperRttiFactory(
      PassportCaptureModule module, Provider<RttiJsonExactionHelper> rttiHelperProvider) {
    this.module = module;
    this.rttiHelperProvider = rttiHelperProvider;
  }

  @Override
  public IJsonExactionHelper get() {
    return getIJsonExactionHelperRtti(module, rttiHelperProvider.get());
  }

  public static PassportCaptureModule_GetIJsonExactionHelperRttiFactory create(
      PassportCaptureModule module, Provider<RttiJsonExactionHelper> rttiHelperProvider) {
    return new PassportCaptureModule_GetIJsonExactionHelperRttiFactory(module, rttiHelperProvider);
  }

  /**
   * The module receives the concrete Rtti helper and returns it typed as the IJsonExactionHelper
   * interface.
   */
  public static IJsonExactionHelper getIJsonExactionHelperRtti(
      PassportCaptureModule instance, RttiJsonExactionHelper rttiHelper) {
    return Preconditions.R(instance.getIJsonExactionHelperRtti(rttiHelper));
  }
}

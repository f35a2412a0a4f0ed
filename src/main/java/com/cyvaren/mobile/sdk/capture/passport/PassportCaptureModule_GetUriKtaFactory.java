/*
 * Supplies a String by calling PassportCaptureModule.getUriKta with no inputs on every get(). The
 * value goes through Preconditions.R.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.cd.Factory;
import com.cyvaren.mobile.sdk.cd.Preconditions;

public final class PassportCaptureModule_GetUriKtaFactory implements Factory<String> {
  private final PassportCaptureModule module;

  public PassportCaptureModule_GetUriKtaFactory(PassportCaptureModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return getUriKta(module);
  }

  public static PassportCaptureModule_GetUriKtaFactory create(PassportCaptureModule module) {
    return new PassportCaptureModule_GetUriKtaFactory(module);
  }

  /**
   * This factory stores no value, so any change in the module's result shows up on the next call.
   */
  public static String getUriKta(PassportCaptureModule instance) {
    return Preconditions.R(instance.getUriKta());
  }
}

/*
 * Supplies a String by calling PassportCaptureModule.getUriRtti on each get(). The value goes
 * through Preconditions.R, and no other inputs are needed.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk.cd.Factory;
import com.cyvaren.mobile.sdk.cd.Preconditions;

public final class PassportCaptureModule_GetUriRttiFactory implements Factory<String> {
  private final PassportCaptureModule module;

  public PassportCaptureModule_GetUriRttiFactory(PassportCaptureModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return getUriRtti(module);
  }

  public static PassportCaptureModule_GetUriRttiFactory create(PassportCaptureModule module) {
    return new PassportCaptureModule_GetUriRttiFactory(module);
  }

  /**
   * The module is asked every time, so this class keeps no copy of the string between calls.
   */
  public static String getUriRtti(PassportCaptureModule instance) {
    return Preconditions.R(instance.getUriRtti());
  }
}

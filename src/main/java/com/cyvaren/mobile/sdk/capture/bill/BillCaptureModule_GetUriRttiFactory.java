/*
 * Supplies a String by calling BillCaptureModule.getUriRtti on each get and passing the value
 * through Preconditions.checkNotNull; since no other input is needed, the factory holds only the
 * module.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.provision.Factory;
import com.cyvaren.mobile.sdk.provision.Preconditions;

public final class BillCaptureModule_GetUriRttiFactory implements Factory<String> {
  private final BillCaptureModule module;

  public BillCaptureModule_GetUriRttiFactory(BillCaptureModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return getUriRtti(module);
  }

  public static BillCaptureModule_GetUriRttiFactory create(BillCaptureModule module) {
    return new BillCaptureModule_GetUriRttiFactory(module);
  }

  public static String getUriRtti(BillCaptureModule module) {
    return Preconditions.checkNotNull(module.getUriRtti());
  }
}

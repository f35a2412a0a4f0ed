/*
 * Supplies a String by calling BillCaptureModule.getUriKta on each get and passing the value
 * through Preconditions.checkNotNull; since no other input is needed, the factory holds only the
 * module.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.provision.Factory;
import com.cyvaren.mobile.sdk.provision.Preconditions;

public final class BillCaptureModule_GetUriKtaFactory implements Factory<String> {
  private final BillCaptureModule module;

  public BillCaptureModule_GetUriKtaFactory(BillCaptureModule module) {
    this.module = module;
  }

  @Override
  public String get() {
    return getUriKta(module);
  }

  public static BillCaptureModule_GetUriKtaFactory create(BillCaptureModule module) {
    return new BillCaptureModule_GetUriKtaFactory(module);
  }

  public static String getUriKta(BillCaptureModule module) {
    return Preconditions.checkNotNull(module.getUriKta());
  }
}

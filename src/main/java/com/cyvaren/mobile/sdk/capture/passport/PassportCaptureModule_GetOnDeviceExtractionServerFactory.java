/*
 * Supplies IExtractionServer by taking a PassportOnDeviceExtractionServer from its provider and
 * passing it to PassportCaptureModule.provideOnDeviceExtractionServer. The module method's name
 * differs from this factory's name. The result goes through Preconditions.R.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk._internal.extraction.IExtractionServer;
import com.cyvaren.mobile.sdk.cd.Factory;
import com.cyvaren.mobile.sdk.cd.Preconditions;

import javax.inject.Provider;

public final class PassportCaptureModule_GetOnDeviceExtractionServerFactory implements Factory<IExtractionServer> {
  private final PassportCaptureModule module;

  private final Provider<PassportCaptureModule.PassportOnDeviceExtractionServer> serverProvider;

  public PassportCaptureModule_GetOnDeviceExtractionServerFactory(
      PassportCaptureModule module,
      Provider<PassportCaptureModule.PassportOnDeviceExtractionServer> serverProvider) {
    this.module = module;
    this.serverProvider = serverProvider;
  }

  @Override
  public IExtractionServer get() {
    // The server is drawn from the provider on each call, and this factory does not cache it.
    return getOnDeviceExtractionServer(module, serverProvider.get());
  }

  public static PassportCaptureModule_GetOnDeviceExtractionServerFactory create(
      PassportCaptureModule module,
      Provider<PassportCaptureModule.PassportOnDeviceExtractionServer> serverProvider) {
    return new PassportCaptureModule_GetOnDeviceExtractionServerFactory(module, serverProvider);
  }

  /**
   * The parameter is typed Object and cast to PassportOnDeviceExtractionServer before the module
   * call. Passing anything else raises ClassCastException there instead of at compile time.
   */
  public static IExtractionServer getOnDeviceExtractionServer(PassportCaptureModule instance,
      Object server) {
    return Preconditions.R(instance.provideOnDeviceExtractionServer(
        (PassportCaptureModule.PassportOnDeviceExtractionServer) server));
  }
}

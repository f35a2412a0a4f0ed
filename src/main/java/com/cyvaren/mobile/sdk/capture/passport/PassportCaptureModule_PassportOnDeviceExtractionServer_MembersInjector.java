/*
 * Fills in the IIdExtractor of a PassportOnDeviceExtractionServer that already exists. It uses the
 * same ServerMembersInjector.injectExtractor call that the server factory makes right after
 * construction.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.ServerMembersInjector;
import com.cyvaren.mobile.sdk.cc.MembersInjector;
import com.cyvaren.mobile.sdk.extract.id.IIdExtractor;

import javax.inject.Provider;

public final class PassportCaptureModule_PassportOnDeviceExtractionServer_MembersInjector implements MembersInjector<PassportCaptureModule.PassportOnDeviceExtractionServer> {
  private final Provider<IIdExtractor> idExtractorProvider;

  public PassportCaptureModule_PassportOnDeviceExtractionServer_MembersInjector(
      Provider<IIdExtractor> idExtractorProvider) {
    this.idExtractorProvider = idExtractorProvider;
  }

  /**
   * The injector is returned as the MembersInjector interface, so callers depend only on
   * injectMembers.
   */
  public static MembersInjector<PassportCaptureModule.PassportOnDeviceExtractionServer> create(
      Provider<IIdExtractor> idExtractorProvider) {
    return new PassportCaptureModule_PassportOnDeviceExtractionServer_MembersInjector(idExtractorProvider);
  }

  @Override
  public void injectMembers(PassportCaptureModule.PassportOnDeviceExtractionServer instance) {
    // A new extractor is fetched from the provider on each call. Injecting the same server twice
    // replaces whatever the first call set, as far as injectExtractor does.
    ServerMembersInjector.injectExtractor(instance, idExtractorProvider.get());
  }
}

/*
 * Builds PassportOnDeviceExtractionServer objects in two steps. First it constructs the server
 * with a Context, then it sets its IIdExtractor through ServerMembersInjector.injectExtractor.
 * Both inputs come from providers that are asked on every get(), so each call yields a new server
 * with a newly fetched extractor.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import android.content.Context;

import com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice.ServerMembersInjector;
import com.cyvaren.mobile.sdk.cd.Factory;
import com.cyvaren.mobile.sdk.extract.id.IIdExtractor;

import javax.inject.Provider;

public final class PassportCaptureModule_PassportOnDeviceExtractionServer_Factory implements Factory<PassportCaptureModule.PassportOnDeviceExtractionServer> {
  private final Provider<Context> contextProvider;

  private final Provider<IIdExtractor> idExtractorProvider;

  public PassportCaptureModule_PassportOnDeviceExtractionServer_Factory(
      Provider<Context> contextProvider, Provider<IIdExtractor> idExtractorProvider) {
    this.contextProvider = contextProvider;
    this.idExtractorProvider = idExtractorProvider;
  }

  @Override
  public PassportCaptureModule.PassportOnDeviceExtractionServer get() {
    // The instance must exist before the extractor can be injected into it, which is why
    // construction comes first.
    PassportCaptureModule.PassportOnDeviceExtractionServer instance = newInstance(contextProvider.get());
    ServerMembersInjector.injectExtractor(instance, idExtractorProvider.get());
    // The server is returned only after injection. If injectExtractor throws, the caller gets no
    // server at all.
    return instance;
  }

  public static PassportCaptureModule_PassportOnDeviceExtractionServer_Factory create(
      Provider<Context> contextProvider, Provider<IIdExtractor> idExtractorProvider) {
    return new PassportCaptureModule_PassportOnDeviceExtractionServer_Factory(contextProvider, idExtractorProvider);
  }

  /**
   * This builds the server without injecting an extractor. Callers of newInstance must set the
   * extractor themselves.
   */
  public static PassportCaptureModule.PassportOnDeviceExtractionServer newInstance(Context context) {
    return new PassportCaptureModule.PassportOnDeviceExtractionServer(context);
  }
}

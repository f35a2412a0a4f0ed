/*
 * Builds an IPassportDeserializer for the Rtti path. Each get() takes a Context and an
 * RttiPassportExtractor from providers, passes them to
 * PassportCaptureModule.getIPassportDeserializerRtti, and returns the result after it passes
 * through Preconditions.R.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import android.content.Context;

import com.cyvaren.mobile.sdk.cd.Factory;
import com.cyvaren.mobile.sdk.cd.Preconditions;

import javax.inject.Provider;

public final class PassportCaptureModule_GetIPassportDeserializerRttiFactory implements Factory<IPassportDeserializer> {
  private final PassportCaptureModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RttiPassportExtractor> extractorProvider;

  public PassportCaptureModule_GetIPassportDeserializerRttiFactory(
      PassportCaptureModule module, Provider<Context> contextProvider,
      Provider<RttiPassportExtractor> extractorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.extractorProvider = extractorProvider;
  }

  @Override
  public IPassportDeserializer get() {
    // The context is fetched first, then the extractor, on every call. The factory therefore holds
    // no deserializer between calls.
    return getIPassportDeserializerRtti(module, contextProvider.get(), extractorProvider.get());
  }

  public static PassportCaptureModule_GetIPassportDeserializerRttiFactory create(
      PassportCaptureModule module, Provider<Context> contextProvider,
      Provider<RttiPassportExtractor> extractorProvider) {
    return new PassportCaptureModule_GetIPassportDeserializerRttiFactory(module, contextProvider, extractorProvider);
  }

  /**
   * This method has the same shape as the Kta variant and differs only in which module method it
   * calls.
   */
  public static IPassportDeserializer getIPassportDeserializerRtti(
      PassportCaptureModule instance, Context context, RttiPassportExtractor extractor) {
    return Preconditions.R(instance.getIPassportDeserializerRtti(context, extractor));
  }
}

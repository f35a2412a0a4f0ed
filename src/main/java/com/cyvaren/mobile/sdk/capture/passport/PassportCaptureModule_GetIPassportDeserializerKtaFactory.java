/*
 * Builds an IPassportDeserializer for the Kta path. Each get() takes a Context and an
 * RttiPassportExtractor from their providers, passes both to
 * PassportCaptureModule.getIPassportDeserializerKta, and runs the result through Preconditions.R.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import android.content.Context;

import com.cyvaren.mobile.sdk.cd.Factory;
import com.cyvaren.mobile.sdk.cd.Preconditions;

import javax.inject.Provider;

public final class PassportCaptureModule_GetIPassportDeserializerKtaFactory implements Factory<IPassportDeserializer> {
  private final PassportCaptureModule module;

  private final Provider<Context> contextProvider;

  private final Provider<RttiPassportExtractor> extractorProvider;

  public PassportCaptureModule_GetIPassportDeserializerKtaFactory(
      PassportCaptureModule module, Provider<Context> contextProvider,
      Provider<RttiPassportExtractor> extractorProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.extractorProvider = extractorProvider;
  }

  @Override
  public IPassportDeserializer get() {
    // Java evaluates the arguments left to right, so the context provider is asked before the
    // extractor provider. Both are asked again on every call.
    return getIPassportDeserializerKta(module, contextProvider.get(), extractorProvider.get());
  }

  public static PassportCaptureModule_GetIPassportDeserializerKtaFactory create(
      PassportCaptureModule module, Provider<Context> contextProvider,
      Provider<RttiPassportExtractor> extractorProvider) {
    return new PassportCaptureModule_GetIPassportDeserializerKtaFactory(module, contextProvider, extractorProvider);
  }

  /**
   * All construction logic for the deserializer lies in the module method. This method only
   * forwards the two inputs and wraps the result.
   */
  public static IPassportDeserializer getIPassportDeserializerKta(
      PassportCaptureModule instance, Context context, RttiPassportExtractor extractor) {
    return Preconditions.R(instance.getIPassportDeserializerKta(context, extractor));
  }
}

/*
 * Creates OnDevicePassportDeserializer objects by passing a Context from its provider to the
 * constructor. Each get() fetches the context and builds a new deserializer.
 */
package com.cyvaren.mobile.sdk.capture.passport;

import android.content.Context;

import com.cyvaren.mobile.sdk.cd.Factory;

import javax.inject.Provider;

public final class PassportCaptureModule_OnDevicePassportDeserializer_Factory implements Factory<PassportCaptureModule.OnDevicePassportDeserializer> {
  private final Provider<Context> contextProvider;

  public PassportCaptureModule_OnDevicePassportDeserializer_Factory(
      Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PassportCaptureModule.OnDevicePassportDeserializer get() {
    // A new deserializer is built on every call. Whether the context is the same object each time
    // depends on the provider.
    return newInstance(contextProvider.get());
  }

  public static PassportCaptureModule_OnDevicePassportDeserializer_Factory create(
      Provider<Context> contextProvider) {
    return new PassportCaptureModule_OnDevicePassportDeserializer_Factory(contextProvider);
  }

  /**
   * This is a static form for callers that already hold a Context.
   */
  public static PassportCaptureModule.OnDevicePassportDeserializer newInstance(Context context) {
    return new PassportCaptureModule.OnDevicePassportDeserializer(context);
  }
}

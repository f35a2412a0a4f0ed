/*
 * Builds a BillExtractor with its no-argument constructor and then sets eight dependencies on it.
 * They come in two mirrored groups of four: a server URL, an extraction server, a bill
 * deserializer and an exception-response deserializer, first for the Rtti side and then for the
 * Kta side. Values are pulled from the providers only inside get, with one provider call per
 * dependency per get. Each get therefore returns a new extractor wired with whatever the providers
 * return at that time. The setting itself is done by static methods of
 * BillExtractor_MembersInjector.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk._internal.extraction.IExceptionResponseDeserializer;
import com.cyvaren.mobile.sdk._internal.extraction.IExtractionServer;
import com.cyvaren.mobile.sdk.provision.Factory;

import javax.inject.Provider;

public final class BillExtractor_Factory implements Factory<BillExtractor> {
  /**
   * The two URL providers share the type Provider<String>, so only their position among the
   * constructor and create arguments tells them apart; swapping them would still compile and wire
   * the wrong URL.
   */
  private final Provider<String> rttiExtractionServerUrlProvider;

  private final Provider<IExtractionServer> rttiExtractionServerProvider;

  private final Provider<IBillDeserializer> rttiDeserializerProvider;

  private final Provider<IExceptionResponseDeserializer> rttiExceptionResponseDeserializerProvider;

  private final Provider<String> ktaExtractionServerUrlProvider;

  private final Provider<IExtractionServer> ktaExtractionServerProvider;

  private final Provider<IBillDeserializer> ktaDeserializerProvider;

  private final Provider<IExceptionResponseDeserializer> ktaExceptionResponseDeserializerProvider;

  public BillExtractor_Factory(Provider<String> rttiExtractionServerUrlProvider, Provider<IExtractionServer> rttiExtractionServerProvider, Provider<IBillDeserializer> rttiDeserializerProvider, Provider<IExceptionResponseDeserializer> rttiExceptionResponseDeserializerProvider, Provider<String> ktaExtractionServerUrlProvider, Provider<IExtractionServer> ktaExtractionServerProvider, Provider<IBillDeserializer> ktaDeserializerProvider, Provider<IExceptionResponseDeserializer> ktaExceptionResponseDeserializerProvider) {
    this.rttiExtractionServerUrlProvider = rttiExtractionServerUrlProvider;
    this.rttiExtractionServerProvider = rttiExtractionServerProvider;
    this.rttiDeserializerProvider = rttiDeserializerProvider;
    this.rttiExceptionResponseDeserializerProvider = rttiExceptionResponseDeserializerProvider;
    this.ktaExtractionServerUrlProvider = ktaExtractionServerUrlProvider;
    this.ktaExtractionServerProvider = ktaExtractionServerProvider;
    this.ktaDeserializerProvider = ktaDeserializerProvider;
    this.ktaExceptionResponseDeserializerProvider = ktaExceptionResponseDeserializerProvider;
  }

  @Override
  public BillExtractor get() {
    // The extractor exists before any dependency is set, so its constructor cannot rely on these
    // eight fields; they are filled in only by the calls that follow.
    BillExtractor instance = newInstance();
    BillExtractor_MembersInjector.injectRttiExtractionServerUrl(instance, rttiExtractionServerUrlProvider.get());
    BillExtractor_MembersInjector.injectRttiExtractionServer(instance, rttiExtractionServerProvider.get());
    BillExtractor_MembersInjector.injectRttiDeserializer(instance, rttiDeserializerProvider.get());
    BillExtractor_MembersInjector.injectRttiExceptionResponseDeserializer(instance, rttiExceptionResponseDeserializerProvider.get());
    // All Kta values are set after the Rtti values. If any provider throws, the build stops at
    // that point and the partly set instance is never returned.
    BillExtractor_MembersInjector.injectKtaExtractionServerUrl(instance, ktaExtractionServerUrlProvider.get());
    BillExtractor_MembersInjector.injectKtaExtractionServer(instance, ktaExtractionServerProvider.get());
    BillExtractor_MembersInjector.injectKtaDeserializer(instance, ktaDeserializerProvider.get());
    BillExtractor_MembersInjector.injectKtaExceptionResponseDeserializer(instance, ktaExceptionResponseDeserializerProvider.get());
    return instance;
  }

  public static BillExtractor_Factory create(Provider<String> rttiExtractionServerUrlProvider, Provider<IExtractionServer> rttiExtractionServerProvider, Provider<IBillDeserializer> rttiDeserializerProvider, Provider<IExceptionResponseDeserializer> rttiExceptionResponseDeserializerProvider, Provider<String> ktaExtractionServerUrlProvider, Provider<IExtractionServer> ktaExtractionServerProvider, Provider<IBillDeserializer> ktaDeserializerProvider, Provider<IExceptionResponseDeserializer> ktaExceptionResponseDeserializerProvider) {
    return new BillExtractor_Factory(rttiExtractionServerUrlProvider, rttiExtractionServerProvider, rttiDeserializerProvider, rttiExceptionResponseDeserializerProvider, ktaExtractionServerUrlProvider, ktaExtractionServerProvider, ktaDeserializerProvider, ktaExceptionResponseDeserializerProvider);
  }

  /**
   * Returns a bare extractor; used on its own, it leaves all eight dependencies unset.
   */
  public static BillExtractor newInstance() {
    return new BillExtractor();
  }
}

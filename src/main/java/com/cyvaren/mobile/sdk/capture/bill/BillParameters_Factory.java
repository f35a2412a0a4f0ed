/*
 * Builds BillParameters by creating it empty and then setting its extraction, look-and-feel and
 * processing parameters through BillParameters_MembersInjector. Each value is taken from its own
 * provider at the moment get runs, and every get call makes a new BillParameters instance.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.provision.Factory;

import javax.inject.Provider;

public final class BillParameters_Factory implements Factory<BillParameters> {
  private final Provider<com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters> extractionParametersProvider;

  private final Provider<com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters> lookAndFeelParametersProvider;

  private final Provider<com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters> processingParametersProvider;

  /**
   * The arguments run in the order extraction, look and feel, processing, and create uses the same
   * order; because the three provider types differ, a mix-up fails to compile instead of
   * miswiring.
   */
  public BillParameters_Factory(Provider<com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters> extractionParametersProvider, Provider<com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters> lookAndFeelParametersProvider, Provider<com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters> processingParametersProvider) {
    this.extractionParametersProvider = extractionParametersProvider;
    this.lookAndFeelParametersProvider = lookAndFeelParametersProvider;
    this.processingParametersProvider = processingParametersProvider;
  }

  @Override
  public BillParameters get() {
    BillParameters instance = newInstance();
    BillParameters_MembersInjector.injectExtractionParameters(instance, extractionParametersProvider.get());
    BillParameters_MembersInjector.injectLookAndFeelParameters(instance, lookAndFeelParametersProvider.get());
    BillParameters_MembersInjector.injectProcessingParameters(instance, processingParametersProvider.get());
    return instance;
  }

  public static BillParameters_Factory create(Provider<com.cyvaren.mobile.sdk.capture.parameter.ExtractionParameters> extractionParametersProvider, Provider<com.cyvaren.mobile.sdk.capture.parameter.LookAndFeelParameters> lookAndFeelParametersProvider, Provider<com.cyvaren.mobile.sdk.capture.parameter.ProcessingParameters> processingParametersProvider) {
    return new BillParameters_Factory(extractionParametersProvider, lookAndFeelParametersProvider, processingParametersProvider);
  }

  /**
   * Returns an instance on which this class has set none of the three parameter fields; get fills
   * them right after this call.
   */
  public static BillParameters newInstance() {
    return new BillParameters();
  }
}

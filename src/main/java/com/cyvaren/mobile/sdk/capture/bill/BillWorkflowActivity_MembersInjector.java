/*
 * Sets the parameters field of a BillWorkflowActivity from an IParameters provider, asking the
 * provider once per injectMembers call.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk.capture.parameter.IParameters;
import com.cyvaren.mobile.sdk.injection.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class BillWorkflowActivity_MembersInjector implements MembersInjector<BillWorkflowActivity> {
  private final Provider<IParameters> parametersProvider;

  public BillWorkflowActivity_MembersInjector(Provider<IParameters> parametersProvider) {
    this.parametersProvider = parametersProvider;
  }

  public static MembersInjector<BillWorkflowActivity> create(Provider<IParameters> parametersProvider) {
    return new BillWorkflowActivity_MembersInjector(parametersProvider);
  }

  @Override
  public void injectMembers(BillWorkflowActivity instance) {
    inject_parameters(instance, parametersProvider.get());
  }

  /**
   * The Named qualifier gives the binding name this field is wired under, so the provider passed
   * to create has to be the one bound under that name. The write is direct, so the field cannot be
   * private.
   */
  @Named("_com.cyvaren.mobile.sdk.capture.bill_parameters_")
  public static void inject_parameters(BillWorkflowActivity instance, IParameters parameters) {
    instance.parameters = parameters;
  }
}

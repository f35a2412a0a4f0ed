/*
 * Sets the jsonExactionHelper field of a RttiJsonBill from a provider, asking the provider once
 * per injectMembers call.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk._internal.extraction.IJsonExactionHelper;
import com.cyvaren.mobile.sdk.injection.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class RttiJsonBill_MembersInjector implements MembersInjector<RttiJsonBill> {
  private final Provider<IJsonExactionHelper> jsonExactionHelperProvider;

  public RttiJsonBill_MembersInjector(Provider<IJsonExactionHelper> jsonExactionHelperProvider) {
    this.jsonExactionHelperProvider = jsonExactionHelperProvider;
  }

  public static MembersInjector<RttiJsonBill> create(Provider<IJsonExactionHelper> jsonExactionHelperProvider) {
    return new RttiJsonBill_MembersInjector(jsonExactionHelperProvider);
  }

  @Override
  public void injectMembers(RttiJsonBill instance) {
    inject_jsonExactionHelper(instance, jsonExactionHelperProvider.get());
  }

  /**
   * This setter and the one for KtaJsonBill both take an IJsonExactionHelper, so only their
   * differing Named qualifiers tell the two bindings apart. The direct write means the field
   * cannot be private.
   */
  @Named("_bill_extract_rtti_")
  public static void inject_jsonExactionHelper(RttiJsonBill instance, IJsonExactionHelper jsonExactionHelper) {
    instance.jsonExactionHelper = jsonExactionHelper;
  }
}

/*
 * Sets the jsonExactionHelper field of a KtaJsonBill from a provider, asking the provider once per
 * injectMembers call.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk._internal.extraction.IJsonExactionHelper;
import com.cyvaren.mobile.sdk.injection.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class KtaJsonBill_MembersInjector implements MembersInjector<KtaJsonBill> {
  private final Provider<IJsonExactionHelper> jsonExactionHelperProvider;

  public KtaJsonBill_MembersInjector(Provider<IJsonExactionHelper> jsonExactionHelperProvider) {
    this.jsonExactionHelperProvider = jsonExactionHelperProvider;
  }

  public static MembersInjector<KtaJsonBill> create(Provider<IJsonExactionHelper> jsonExactionHelperProvider) {
    return new KtaJsonBill_MembersInjector(jsonExactionHelperProvider);
  }

  @Override
  public void injectMembers(KtaJsonBill instance) {
    inject_jsonExactionHelper(instance, jsonExactionHelperProvider.get());
  }

  /**
   * This setter and the one for RttiJsonBill both take an IJsonExactionHelper, so only their
   * differing Named qualifiers tell the two bindings apart. The direct write means the field
   * cannot be private.
   */
  @Named("_bill_extract_kta_")
  public static void inject_jsonExactionHelper(KtaJsonBill instance, IJsonExactionHelper jsonExactionHelper) {
    instance.jsonExactionHelper = jsonExactionHelper;
  }
}

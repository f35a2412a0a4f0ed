/*
 * Sets the IJsonExactionHelper field of a KtaJsonCheck after construction; injectMembers resolves
 * the provider once and writes the package-private field through the static helper.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk._internal.extraction.IJsonExactionHelper;
import com.cyvaren.mobile.sdk.injection.MembersInjector;

import javax.inject.Named;
import javax.inject.Provider;

public final class KtaJsonCheck_MembersInjector implements MembersInjector<KtaJsonCheck> {

    private final Provider<IJsonExactionHelper> jsonExactionHelper;

    public KtaJsonCheck_MembersInjector(Provider<IJsonExactionHelper> jsonExactionHelper) {

        this.jsonExactionHelper = jsonExactionHelper;
    }

    public static MembersInjector<KtaJsonCheck> create(Provider<IJsonExactionHelper> jsonExactionHelper) {
        return

                new KtaJsonCheck_MembersInjector(jsonExactionHelper);
    }

    @Override
    public void injectMembers(KtaJsonCheck instance) {

        inject_jsonExactionHelper(instance, jsonExactionHelper.get());
    }

    @Named("_check_extract_kta_")
    public static void inject_jsonExactionHelper(KtaJsonCheck instance, IJsonExactionHelper jsonExactionHelper) {
        instance.jsonExactionHelper = jsonExactionHelper;
    }

}

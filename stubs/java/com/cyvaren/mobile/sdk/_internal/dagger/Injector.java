// Stand-in for the SDK's injection component: fills a screen's injected fields through the wiring's own
// members injectors and factories. The check extraction servers it wires are the in-process stand-ins,
// reached under local addresses.
package com.cyvaren.mobile.sdk._internal.dagger;

import android.content.Context;

import com.cyvaren.mobile.sdk._internal.ImageParamsStore;
import com.cyvaren.mobile.sdk._internal.IImageToByteArray;
import com.cyvaren.mobile.sdk._internal.extraction.IJsonExactionHelper;
import com.cyvaren.mobile.sdk._internal.impl.ImageToByteArrayImpl;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.KtaJsonExactionHelper;
import com.cyvaren.mobile.sdk._internal.impl.extraction.kta.KtaSessionIdProviderFactoryImpl;
import com.cyvaren.mobile.sdk._internal.impl.extraction.rtti.RttiJsonExactionHelper;
import com.cyvaren.mobile.sdk._internal.impl.view.ViewPresenterImpl;
import com.cyvaren.mobile.sdk.capture.MemoryImageStorage;
import com.cyvaren.mobile.sdk.capture.check.CheckCaptureModule;
import com.cyvaren.mobile.sdk.capture.check.CheckCaptureModule_GetUriKtaFactory;
import com.cyvaren.mobile.sdk.capture.check.CheckCaptureModule_GetUriRttiFactory;
import com.cyvaren.mobile.sdk.capture.check.CheckCaptureModule_KtaExceptionResponseDeserializer_Factory;
import com.cyvaren.mobile.sdk.capture.check.CheckCaptureModule_RttiExceptionResponseDeserializer_Factory;
import com.cyvaren.mobile.sdk.capture.check.CheckExtractActivity;
import com.cyvaren.mobile.sdk.capture.check.CheckExtractActivity_MembersInjector;
import com.cyvaren.mobile.sdk.capture.check.CheckExtractor_Factory;
import com.cyvaren.mobile.sdk.capture.check.CheckExtractorResponse;
import com.cyvaren.mobile.sdk.capture.check.KtaCheckExtractor_Factory;
import com.cyvaren.mobile.sdk.capture.check.KtaJsonCheck;
import com.cyvaren.mobile.sdk.capture.check.KtaJsonCheck_MembersInjector;
import com.cyvaren.mobile.sdk.capture.check.RttiCheckExtractor_Factory;

public final class Injector {
    static final String CHECK_RTTI_URL = "http://127.0.0.1/rtti/check";
    static final String CHECK_KTA_URL = "http://127.0.0.1/kta/check";

    private final Context context;

    private Injector(Context context) {
        this.context = context;
    }

    public static Injector getInjector(Context context) {
        return new Injector(context);
    }

    public void inject(CheckExtractActivity activity) {
        CheckCaptureModule module = new CheckCaptureModule(CHECK_RTTI_URL, CHECK_KTA_URL);
        IImageToByteArray imageToByteArray = new ImageToByteArrayImpl();
        IJsonExactionHelper rttiJson = new RttiJsonExactionHelper();
        RttiCheckExtractor_Factory rttiServer = RttiCheckExtractor_Factory.create(() -> imageToByteArray);
        KtaCheckExtractor_Factory ktaServer = KtaCheckExtractor_Factory.create(KtaSessionIdProviderFactoryImpl::new, () -> imageToByteArray);
        KtaJsonCheck ktaCheck = new KtaJsonCheck();
        KtaJsonCheck_MembersInjector.create(KtaJsonExactionHelper::new).injectMembers(ktaCheck);
        CheckExtractor_Factory extractor = CheckExtractor_Factory.create(
                CheckCaptureModule_GetUriRttiFactory.create(module), rttiServer::get,
                () -> response -> new CheckExtractorResponse(rttiJson.fields(response)),
                CheckCaptureModule_RttiExceptionResponseDeserializer_Factory.create()::get,
                CheckCaptureModule_GetUriKtaFactory.create(module), ktaServer::get, () -> ktaCheck,
                CheckCaptureModule_KtaExceptionResponseDeserializer_Factory.create()::get);
        CheckExtractActivity_MembersInjector.create(MemoryImageStorage::new, ViewPresenterImpl::new,
                ImageParamsStore::new, extractor).injectMembers(activity);
    }

    /** Fills the project provider's bundle cache (under the cache folder) and connectivity manager. */
    public void inject(com.cyvaren.mobile.sdk.extract.id.ServerProjectProvider provider) {
        com.cyvaren.mobile.sdk.extract.id.ServerProjectProvider_MembersInjector.injectBundleCacheProvider(provider,
                new com.cyvaren.mobile.sdk.extract.id.bundle.BundleCacheProvider(new java.io.File(context.getCacheDir(), "bundles")));
        com.cyvaren.mobile.sdk.extract.id.ServerProjectProvider_MembersInjector.injectConnectivityManager(provider,
                new com.cyvaren.mobile.sdk.di.SystemServices().getConnectivityManager(context));
    }
}

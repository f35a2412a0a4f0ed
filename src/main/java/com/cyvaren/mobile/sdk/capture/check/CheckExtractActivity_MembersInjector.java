/*
 * Fills the injected fields of a CheckExtractActivity: three fields declared on the
 * ExtractActivity base are set through ExtractActivity_MembersInjector, then the activity's own
 * extractor is set here. Each provider is asked once per injectMembers call, so a second call can
 * hand in different objects.
 */
package com.cyvaren.mobile.sdk.capture.check;

import com.cyvaren.mobile.sdk._internal.ImageParamsStore;
import com.cyvaren.mobile.sdk._internal.view.ViewPresenter;
import com.cyvaren.mobile.sdk.capture.ExtractActivity_MembersInjector;
import com.cyvaren.mobile.sdk.capture.IImageStorage;
import com.cyvaren.mobile.sdk.injection.MembersInjector;

import javax.inject.Provider;

public final class CheckExtractActivity_MembersInjector implements MembersInjector<CheckExtractActivity> {

    private final Provider<IImageStorage> imageStorageProvider;

    private final Provider<ViewPresenter> buttonsBarViewProvider;

    private final Provider<ImageParamsStore> imageParamsStoreProvider;

    private final Provider<CheckExtractor> extractorProvider;

    public CheckExtractActivity_MembersInjector(Provider<IImageStorage> imageStorageProvider, Provider<ViewPresenter> buttonsBarViewProvider, Provider<ImageParamsStore> imageParamsStoreProvider, Provider<CheckExtractor> extractorProvider) {

        this.imageStorageProvider = imageStorageProvider;
        this.buttonsBarViewProvider = buttonsBarViewProvider;
        this.imageParamsStoreProvider = imageParamsStoreProvider;
        this.extractorProvider = extractorProvider;
    }

    /**
     * Only wraps the constructor; the providers are stored, not resolved, so nothing is fetched
     * until injectMembers runs.
     */
    public static MembersInjector<CheckExtractActivity> create(Provider<IImageStorage> imageStorageProvider, Provider<ViewPresenter> buttonsBarViewProvider, Provider<ImageParamsStore> imageParamsStoreProvider, Provider<CheckExtractor> extractorProvider) {
        return

                new CheckExtractActivity_MembersInjector(imageStorageProvider, buttonsBarViewProvider, imageParamsStoreProvider, extractorProvider);
    }

    @Override
    public void injectMembers(CheckExtractActivity instance) {

        // Base-class fields are set before the subclass's extractor; all four are in place when
        // injectMembers returns.
        ExtractActivity_MembersInjector.inject_imageStore(instance, imageStorageProvider.get());


        ExtractActivity_MembersInjector.inject_buttonsBarView(instance, buttonsBarViewProvider.get());


        ExtractActivity_MembersInjector.inject_imageParamsStore(instance, imageParamsStoreProvider.get());


        inject_extractor(instance, extractorProvider.get());
    }

    /**
     * Static and public so callers can set the field with a CheckExtractor they already hold; it
     * writes the package-private field directly, so it must stay in the activity's package.
     */
    public static void inject_extractor(CheckExtractActivity instance, CheckExtractor extractor) {
        instance.extractor = extractor;
    }

}

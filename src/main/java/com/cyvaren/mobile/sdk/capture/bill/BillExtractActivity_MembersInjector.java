/*
 * Fills the fields of a BillExtractActivity from four providers. Three of the values go through
 * static inject methods of ExtractActivity_MembersInjector, while the extractor is assigned here,
 * straight to the activity's extractor field. Each injectMembers call asks every provider exactly
 * once, in a fixed order: image storage, buttons bar view, image params store, then extractor.
 */
package com.cyvaren.mobile.sdk.capture.bill;

import com.cyvaren.mobile.sdk._internal.ImageParamsStore;
import com.cyvaren.mobile.sdk._internal.view.ViewPresenter;
import com.cyvaren.mobile.sdk.capture.ExtractActivity_MembersInjector;
import com.cyvaren.mobile.sdk.capture.IImageStorage;
import com.cyvaren.mobile.sdk.injection.MembersInjector;

import javax.inject.Provider;

public final class BillExtractActivity_MembersInjector implements MembersInjector<BillExtractActivity> {
  private final Provider<IImageStorage> imageStorageProvider;

  private final Provider<ViewPresenter> buttonsBarViewProvider;

  private final Provider<ImageParamsStore> imageParamsStoreProvider;

  private final Provider<BillExtractor> extractorProvider;

  public BillExtractActivity_MembersInjector(Provider<IImageStorage> imageStorageProvider, Provider<ViewPresenter> buttonsBarViewProvider, Provider<ImageParamsStore> imageParamsStoreProvider, Provider<BillExtractor> extractorProvider) {
    this.imageStorageProvider = imageStorageProvider;
    this.buttonsBarViewProvider = buttonsBarViewProvider;
    this.imageParamsStoreProvider = imageParamsStoreProvider;
    this.extractorProvider = extractorProvider;
  }

  public static MembersInjector<BillExtractActivity> create(Provider<IImageStorage> imageStorageProvider, Provider<ViewPresenter> buttonsBarViewProvider, Provider<ImageParamsStore> imageParamsStoreProvider, Provider<BillExtractor> extractorProvider) {
    return new BillExtractActivity_MembersInjector(imageStorageProvider, buttonsBarViewProvider, imageParamsStoreProvider, extractorProvider);
  }

  @Override
  public void injectMembers(BillExtractActivity instance) {
    // These three fields are set before the extractor, so if one of their providers throws, the
    // extractor field is never written.
    ExtractActivity_MembersInjector.inject_imageStore(instance, imageStorageProvider.get());
    ExtractActivity_MembersInjector.inject_buttonsBarView(instance, buttonsBarViewProvider.get());
    ExtractActivity_MembersInjector.inject_imageParamsStore(instance, imageParamsStoreProvider.get());
    inject_extractor(instance, extractorProvider.get());
  }

  /**
   * This is a plain field write from another class in the package, so the extractor field on
   * BillExtractActivity cannot be private.
   */
  public static void inject_extractor(BillExtractActivity instance, BillExtractor extractor) {
    instance.extractor = extractor;
  }
}

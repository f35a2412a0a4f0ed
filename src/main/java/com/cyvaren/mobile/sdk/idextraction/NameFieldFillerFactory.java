/*
 * Builds NameFieldFiller objects; get and createFiller ask the provider for the FillerCallback at
 * call time, while the static newFiller wraps a callback it is given directly.
 */
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk.di.Factory;

import javax.inject.Provider;

public final class NameFieldFillerFactory implements Factory {
  private final Provider<NameFieldFiller.FillerCallback> source;

  @Override
  public Object get() {
    return createFiller() ;
  }


  public NameFieldFillerFactory(Provider<NameFieldFiller.FillerCallback> source) {
    this.source = source;
  }

  public NameFieldFiller createFiller() {
    
    return newFiller(source.get());
  }

  public static NameFieldFillerFactory of(Provider<NameFieldFiller.FillerCallback> source) {
    return new NameFieldFillerFactory(source);
  }

  public static NameFieldFiller newFiller(NameFieldFiller.FillerCallback source) {
    return new NameFieldFiller(source);
  }
}

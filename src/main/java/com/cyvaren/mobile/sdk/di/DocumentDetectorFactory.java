/*
 * Supplies an IDocumentDetector: a DocumentDetector is taken from the provider and given to the
 * module's documentDetector method, and the result passes through d.R.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.kmc.ken.engines.DocumentDetector;
import com.cyvaren.kmc.ken.engines.IDocumentDetector;
import com.cyvaren.mobile.sdk.cd.b;
import com.cyvaren.mobile.sdk.cd.d;

import javax.inject.Provider;

public final class DocumentDetectorFactory implements b<IDocumentDetector> {
  private final ComponentModule module;
  private final Provider<DocumentDetector> provider;

  public DocumentDetectorFactory(ComponentModule module, Provider<DocumentDetector> provider) {  
    this.module = module;
    this.provider = provider;
  }

  /**
   * Unlike most factories here, b is parameterized with IDocumentDetector, so get returns the
   * interface type directly and no separate typed getter exists.
   */
  @Override
  public IDocumentDetector get() {  
    return provideDocumentDetector(module, provider.get());
  }

  public static DocumentDetectorFactory create(ComponentModule module, Provider<DocumentDetector> provider) {  
    return new DocumentDetectorFactory(module, provider);
  }

  public static IDocumentDetector provideDocumentDetector(ComponentModule module, DocumentDetector detector) {
    return d.R(module.documentDetector(detector));
  }
}

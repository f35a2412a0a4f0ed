/*
 * Builds FieldEditor objects; get and createEditor ask the provider for an IdFieldDetector on
 * every call, while the static newEditor wraps a detector it is given directly.
 */
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdFieldDetector;
import com.cyvaren.mobile.sdk.di.Factory;

import javax.inject.Provider;

public final class FieldEditorFactory implements Factory {
  private final Provider<IdFieldDetector> detector;

  @Override
  public Object get() {
    return createEditor() ;
  }


  public FieldEditorFactory(Provider<IdFieldDetector> detector) {
    this.detector = detector;
  }

  public FieldEditor createEditor() {
    
    return newEditor(detector.get());
  }

  public static FieldEditorFactory of(Provider<IdFieldDetector> detector) {
    return new FieldEditorFactory(detector);
  }

  public static FieldEditor newEditor(IdFieldDetector detector) {
    return new FieldEditor(detector);
  }
}

/*
 * Assembles a TaskRunner from four inputs: a Classifier, a ClassifiedTaskRunner, a
 * FallbackTaskRunner and a Registry. Each comes from its own provider, and all four go together to
 * ExtractionModule.provideClassifiedTaskRunner. The module's result passes through
 * Preconditions.checkNotNull before it is returned. Nothing is cached, so every provide() call
 * queries all four providers and the module again.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.classification.Classifier;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.registry.Registry;
import com.cyvaren.mobile.sdk.runner.ClassifiedTaskRunner;
import com.cyvaren.mobile.sdk.runner.FallbackTaskRunner;
import com.cyvaren.mobile.sdk.task.TaskRunner;

import javax.inject.Provider;

public final class FourInputExtractorFactory implements Factory {
  private final ExtractionModule module;

  private final Provider<Classifier> sourceOneProvider;

  private final Provider<ClassifiedTaskRunner> sourceTwoProvider;

  private final Provider<FallbackTaskRunner> sourceThreeProvider;

  private final Provider<Registry> sourceFourProvider;

  public FourInputExtractorFactory(ExtractionModule module,
      Provider<Classifier> sourceOneProvider,
      Provider<ClassifiedTaskRunner> sourceTwoProvider, Provider<FallbackTaskRunner> sourceThreeProvider,
      Provider<Registry> sourceFourProvider) {
    this.module = module;
    this.sourceOneProvider = sourceOneProvider;
    this.sourceTwoProvider = sourceTwoProvider;
    this.sourceThreeProvider = sourceThreeProvider;
    this.sourceFourProvider = sourceFourProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public TaskRunner provide() {
    // Java evaluates arguments left to right, so the providers are queried in the order one, two,
    // three, four. If one throws, the later ones are not called and the module is never reached.
    return extract(module, sourceOneProvider.get(), sourceTwoProvider.get(), sourceThreeProvider.get(), sourceFourProvider.get());
  }

  public static FourInputExtractorFactory create(ExtractionModule module,
      Provider<Classifier> sourceOneProvider,
      Provider<ClassifiedTaskRunner> sourceTwoProvider, Provider<FallbackTaskRunner> sourceThreeProvider,
      Provider<Registry> sourceFourProvider) {
    return new FourInputExtractorFactory(module, sourceOneProvider, sourceTwoProvider, sourceThreeProvider, sourceFourProvider);
  }

  /**
   * The four inputs go to provideClassifiedTaskRunner in the same positions as they arrive here,
   * with no reordering or checks in between.
   */
  public static TaskRunner extract(ExtractionModule instance,
      Classifier sourceOne, ClassifiedTaskRunner sourceTwo, FallbackTaskRunner sourceThree,
      Registry sourceFour) {
    return Preconditions.checkNotNull(instance.provideClassifiedTaskRunner(sourceOne, sourceTwo, sourceThree, sourceFour));
  }
}

/*
 * Builds a Processor from two inputs: an ImageAnalyzer and an ImageEnhancer, each from its own
 * provider, are given together to the module's processor method, and the result passes through
 * d.R.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.analysis.ImageAnalyzer;
import com.cyvaren.mobile.sdk.cd.b;
import com.cyvaren.mobile.sdk.cd.d;
import com.cyvaren.mobile.sdk.enhancement.ImageEnhancer;
import com.cyvaren.mobile.sdk.pipeline.Processor;

import javax.inject.Provider;

public final class ProcessorFactory implements b {
  private final ComponentModule module;
  private final Provider<ImageAnalyzer> firstProvider;
  private final Provider<ImageEnhancer> secondProvider;

  public ProcessorFactory(ComponentModule module,
      Provider<ImageAnalyzer> firstProvider,
      Provider<ImageEnhancer> secondProvider) {  
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  @Override
  public Object get() {  
    return getProcessor();
  }

  public Processor getProcessor() {
    // Java evaluates arguments left to right, so firstProvider is queried before secondProvider;
    // if the analyzer's provider throws, the enhancer is never requested. Both are fetched again
    // on every call.
    return provideProcessor(module, firstProvider.get(), secondProvider.get());
  }

  public static ProcessorFactory create(ComponentModule module,
      Provider<ImageAnalyzer> firstProvider,
      Provider<ImageEnhancer> secondProvider) {  
    return new ProcessorFactory(module, firstProvider, secondProvider);
  }

  public static Processor provideProcessor(ComponentModule module, ImageAnalyzer analyzer, ImageEnhancer enhancer) {
    return d.R(module.processor(analyzer, enhancer));
  }
}

/*
 * Turns a BlockExtractor into a TaskRunner. provide() takes the extractor from its provider,
 * passes it to ExtractionModule.provideBlockExtractorTaskRunner, and sends the result through
 * Preconditions.checkNotNull. Nothing is cached, so each call repeats both steps.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk.extractor.BlockExtractor;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.task.TaskRunner;

import javax.inject.Provider;

public final class BlockExtractorFactory implements Factory {
  private final ExtractionModule module;

  private final Provider<BlockExtractor> blockExtractorProvider;

  public BlockExtractorFactory(ExtractionModule module,
      Provider<BlockExtractor> blockExtractorProvider) {
    this.module = module;
    this.blockExtractorProvider = blockExtractorProvider;
  }

  /**
   * Untyped entry for the Factory contract; it returns exactly what provide() returns.
   */
  @Override
  public Object get() {
    return provide();
  }

  public TaskRunner provide() {
    return extract(module, blockExtractorProvider.get());
  }

  public static BlockExtractorFactory create(ExtractionModule module,
      Provider<BlockExtractor> blockExtractorProvider) {
    return new BlockExtractorFactory(module, blockExtractorProvider);
  }

  /**
   * Static, so a caller that already holds a BlockExtractor can reach the module method without
   * building a factory.
   */
  public static TaskRunner extract(ExtractionModule instance,
      BlockExtractor blockExtractor) {
    return Preconditions.checkNotNull(instance.provideBlockExtractorTaskRunner(blockExtractor));
  }
}

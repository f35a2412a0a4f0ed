/*
 * Builds a TaskRunner from an IdSettingsSource and an IdSettingsTaskRunner. provide() takes one
 * value from each provider, left to right, hands both to
 * ExtractionModule.provideIdSettingsTaskRunner, and returns the module's result after
 * Preconditions.checkNotNull. No value is stored between calls, so each request repeats the
 * lookups and the module call.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdSettingsSource;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;
import com.cyvaren.mobile.sdk.runner.IdSettingsTaskRunner;
import com.cyvaren.mobile.sdk.task.TaskRunner;

import javax.inject.Provider;

public final class IdSettingsExtractorFactory implements Factory {
  private final ExtractionModule module;

  private final Provider<IdSettingsSource> idSourceProvider;

  /**
   * Supplies the IdSettingsTaskRunner; it is queried only after the IdSettingsSource provider has
   * returned.
   */
  private final Provider<IdSettingsTaskRunner> settingsSourceProvider;

  public IdSettingsExtractorFactory(ExtractionModule module,
      Provider<IdSettingsSource> idSourceProvider,
      Provider<IdSettingsTaskRunner> settingsSourceProvider) {
    this.module = module;
    this.idSourceProvider = idSourceProvider;
    this.settingsSourceProvider = settingsSourceProvider;
  }

  @Override
  public Object get() {
    return provide();
  }

  public TaskRunner provide() {
    return extract(module, idSourceProvider.get(), settingsSourceProvider.get());
  }

  public static IdSettingsExtractorFactory create(ExtractionModule module,
      Provider<IdSettingsSource> idSourceProvider,
      Provider<IdSettingsTaskRunner> settingsSourceProvider) {
    return new IdSettingsExtractorFactory(module, idSourceProvider, settingsSourceProvider);
  }

  /**
   * Static path that needs no providers, for when both inputs are already built.
   */
  public static TaskRunner extract(ExtractionModule instance,
      IdSettingsSource idSource,
      IdSettingsTaskRunner settingsSource) {
    return Preconditions.checkNotNull(instance.provideIdSettingsTaskRunner(idSource, settingsSource));
  }
}

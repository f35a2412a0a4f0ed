/*
 * Binds a TaskRunner that ExtractionModule.provideTaskRunner assembles from an IdExtractionWorker
 * and a TaskExecutor. getTaskRunner() fetches the worker and then the executor from their
 * Providers and passes both to the static provideTaskRunner(), which routes the module's result
 * through Checks.notNull.
 */
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

import com.cyvaren.mobile.sdk._internal.extraction.id.IdExtractionWorker;
import com.cyvaren.mobile.sdk.execution.TaskExecutor;
import com.cyvaren.mobile.sdk.inject.BindingFactory;
import com.cyvaren.mobile.sdk.inject.Checks;
import com.cyvaren.mobile.sdk.runner.TaskRunner;

import javax.inject.Provider;

public final class ExtractionModule_ProvideTaskRunnerFactory
  implements BindingFactory {
  private final ExtractionModule module;

  /**
   * Source of the runner's worker. IdExtractionWorker is also the type bound by
   * ExtractionModule_ProvideIdExtractionWorkerFactory, but whoever constructs this factory decides
   * which Provider is passed in.
   */
  private final Provider<IdExtractionWorker> extractionWorkerProvider;

  private final Provider<TaskExecutor> taskExecutorProvider;

  public ExtractionModule_ProvideTaskRunnerFactory(ExtractionModule module, Provider<IdExtractionWorker> extractionWorkerProvider, Provider<TaskExecutor> taskExecutorProvider) {
    this.module = module;
    this.extractionWorkerProvider = extractionWorkerProvider;
    this.taskExecutorProvider = taskExecutorProvider;
  }

  @Override
  public Object get() {
    return getTaskRunner();
  }

  public TaskRunner getTaskRunner() {
    return provideTaskRunner(module, extractionWorkerProvider.get(), taskExecutorProvider.get());
  }

  public static ExtractionModule_ProvideTaskRunnerFactory create(ExtractionModule module, Provider<IdExtractionWorker> extractionWorkerProvider, Provider<TaskExecutor> taskExecutorProvider) {
    return new ExtractionModule_ProvideTaskRunnerFactory(module, extractionWorkerProvider, taskExecutorProvider);
  }

  /**
   * Lets a runner be built from an already resolved worker and executor without going through any
   * Provider.
   */
  public static TaskRunner provideTaskRunner(ExtractionModule module, IdExtractionWorker extractionWorker, TaskExecutor taskExecutor) {
    return Checks.notNull(module.provideTaskRunner(extractionWorker, taskExecutor));
  }
}

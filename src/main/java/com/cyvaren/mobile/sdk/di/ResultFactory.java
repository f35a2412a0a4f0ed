/*
 * Supplies a Result that the module's result method builds from a ResultSource taken from the
 * provider; the value passes through d.R.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk.cd.b;
import com.cyvaren.mobile.sdk.cd.d;
import com.cyvaren.mobile.sdk.pipeline.Result;
import com.cyvaren.mobile.sdk.results.ResultSource;

import javax.inject.Provider;

public final class ResultFactory implements b {
  private final ComponentModule module;
  private final Provider<ResultSource> provider;

  public ResultFactory(ComponentModule module, Provider<ResultSource> provider) {  
    this.module = module;
    this.provider = provider;
  }

  /**
   * Returns Object because b is implemented raw. getResult does the work and asks the provider for
   * a source on every call.
   */
  @Override
  public Object get() {  
    return getResult();
  }

  public Result getResult() {
    return provideResult(module, provider.get());
  }

  public static ResultFactory create(ComponentModule module, Provider<ResultSource> provider) {  
    return new ResultFactory(module, provider);
  }

  public static Result provideResult(ComponentModule module, ResultSource resultSource) {
    return d.R(module.result(resultSource));
  }
}

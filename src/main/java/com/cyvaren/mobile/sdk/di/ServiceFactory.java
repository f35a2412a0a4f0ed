/*
 * Supplies a Service: a ServiceImpl from the provider is handed to the module's service method,
 * and its result passes through d.R.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.Service;
import com.cyvaren.mobile.sdk._internal.impl.ServiceImpl;
import com.cyvaren.mobile.sdk.cd.b;
import com.cyvaren.mobile.sdk.cd.d;

import javax.inject.Provider;

public final class ServiceFactory implements b {
  private final ComponentModule module;
  private final Provider<ServiceImpl> provider;

  public ServiceFactory(ComponentModule module, Provider<ServiceImpl> provider) {  
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Object get() {  
    return getService();
  }

  public Service getService() {
    return provideService(module, provider.get());
  }

  public static ServiceFactory create(ComponentModule module, Provider<ServiceImpl> provider) {  
    return new ServiceFactory(module, provider);
  }

  /**
   * Static form of the wiring for callers that already hold a ServiceImpl; getService delegates
   * here after querying the provider.
   */
  public static Service provideService(ComponentModule module, ServiceImpl service) {
    return d.R(module.service(service));
  }
}

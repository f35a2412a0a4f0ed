/*
 * Supplies a Session by giving a SessionImpl from the provider to the module's session method and
 * passing the result through d.R.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.Session;
import com.cyvaren.mobile.sdk._internal.impl.SessionImpl;
import com.cyvaren.mobile.sdk.cd.b;
import com.cyvaren.mobile.sdk.cd.d;

import javax.inject.Provider;

public final class SessionFactory implements b {
  private final ComponentModule module;
  private final Provider<SessionImpl> provider;

  public SessionFactory(ComponentModule module, Provider<SessionImpl> provider) {  
    this.module = module;
    this.provider = provider;
  }

  @Override
  public Object get() {  
    return getSession();
  }

  /**
   * Typed path behind the raw get. The SessionImpl is fetched before the module is called, and no
   * session is stored between calls.
   */
  public Session getSession() {
    return provideSession(module, provider.get());
  }

  public static SessionFactory create(ComponentModule module, Provider<SessionImpl> provider) {  
    return new SessionFactory(module, provider);
  }

  public static Session provideSession(ComponentModule module, SessionImpl session) {
    return d.R(module.session(session));
  }
}

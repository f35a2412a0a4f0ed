/*
 * Produces a Toolbar2 from a ToolbarImpl that is fetched from its Provider and adapted by the
 * ComponentModule. get() and getToolbar() share one path into the static provideToolbar, which
 * passes the module's result through Preconditions.checkNotNull.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.impl.view.ToolbarImpl;
import com.cyvaren.mobile.sdk._internal.view.Toolbar2;
import com.cyvaren.mobile.sdk.inject.Factory;
import com.cyvaren.mobile.sdk.inject.Preconditions;

import javax.inject.Provider;

public final class ToolbarFactory implements Factory {
  private final ComponentModule module;

  private final Provider<ToolbarImpl> toolbarProvider;

  @Override
  public Object get() {
    return getToolbar();
  }

  public ToolbarFactory(ComponentModule module, Provider<ToolbarImpl> toolbarProvider) {
    this.module = module;
    this.toolbarProvider = toolbarProvider;
  }

  public Toolbar2 getToolbar() {
    // The Provider is asked once per call, and no Toolbar2 is cached in this factory.
    return provideToolbar(module, toolbarProvider.get());
  }

  public static ToolbarFactory create(ComponentModule module, Provider<ToolbarImpl> toolbarProvider) {
    return new ToolbarFactory(module, toolbarProvider);
  }

  public static Toolbar2 provideToolbar(ComponentModule instance, ToolbarImpl toolbar) {
    return Preconditions.checkNotNull(instance.toolbar(toolbar));
  }
}

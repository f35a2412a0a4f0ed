/*
 * Supplies a ViewHolder: a ViewHolderImpl from the provider is passed to the module's viewHolder
 * method, and the result goes through d.R.
 */
package com.cyvaren.mobile.sdk.di;

import com.cyvaren.mobile.sdk._internal.impl.view.ViewHolderImpl;
import com.cyvaren.mobile.sdk._internal.view.ViewHolder;
import com.cyvaren.mobile.sdk.cd.b;
import com.cyvaren.mobile.sdk.cd.d;

import javax.inject.Provider;

public final class ViewHolderFactory implements b {
  private final ComponentModule module;
  private final Provider<ViewHolderImpl> provider;

  public ViewHolderFactory(ComponentModule module, Provider<ViewHolderImpl> provider) {  
    this.module = module;
    this.provider = provider;
  }

  /**
   * Returns Object because b is implemented raw. getViewHolder is the typed path; it asks the
   * provider again on every call and caches nothing.
   */
  @Override
  public Object get() {  
    return getViewHolder();
  }

  public ViewHolder getViewHolder() {
    return provideViewHolder(module, provider.get());
  }

  public static ViewHolderFactory create(ComponentModule module, Provider<ViewHolderImpl> provider) {  
    return new ViewHolderFactory(module, provider);
  }

  public static ViewHolder provideViewHolder(ComponentModule module, ViewHolderImpl viewHolder) {
    return d.R(module.viewHolder(viewHolder));
  }
}

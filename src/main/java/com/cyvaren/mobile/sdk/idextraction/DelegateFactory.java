/*
 * Hands out a new Delegate on every get call, through a single factory instance that is created
 * lazily.
 */
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk.di.Factory;

public final class DelegateFactory implements Factory {
  @Override
  public Object get() {
    return createDelegate() ;
  }

  
  public Delegate createDelegate() {
    
    return newDelegate();
  }

  public static DelegateFactory getInstance() {
    return Holder.INSTANCE;
  }

  public static Delegate newDelegate() {
    return new Delegate();
  }

  /**
   * Class initialisation of Holder runs once, on the first getInstance call, which creates the
   * single factory then.
   */
  private static final class Holder {
		private static final DelegateFactory INSTANCE = new DelegateFactory();
	}
}

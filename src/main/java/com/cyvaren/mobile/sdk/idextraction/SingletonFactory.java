/*
 * create returns one shared factory, made on first use through the holder class, yet get and
 * provideResult build a new SharedResult on every call.
 */
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk.di.Factory;

public final class SingletonFactory implements Factory {
	private static final class SingletonHolder {
		private static final SingletonFactory INSTANCE = new SingletonFactory();
	}

	@Override
	public Object get() {
		return provideResult();
	}

	public SharedResult provideResult() {
		return newInstance();
	}

	public static SingletonFactory create() {
		return SingletonFactory.SingletonHolder.INSTANCE;
	}

	public static SharedResult newInstance() {
		return new SharedResult();
	}
}

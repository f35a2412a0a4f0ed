/*
 * Dependency-injection factory for Config. get and provideConfig ask the provider for a
 * ConfigSource on every call, so each call yields a new Config, while newInstance builds one from
 * a source already in hand.
 */
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk.config.ConfigSource;
import com.cyvaren.mobile.sdk.di.Factory;

import javax.inject.Provider;

public final class ConfigFactory implements Factory {
	private final Provider<ConfigSource> configProvider;

	public ConfigFactory(Provider<ConfigSource> configProvider) {
		this.configProvider = configProvider;
	}

	@Override
	public Object get() {
		return provideConfig();
	}

	public Config provideConfig() {
		return newInstance(configProvider.get());
	}

	public static ConfigFactory create(Provider<ConfigSource> configProvider) {
		return new ConfigFactory(configProvider);
	}

	public static Config newInstance(ConfigSource configStore) {
		return new Config(configStore);
	}
}

/*
 * Dependency-injection factory for ResultConfig. get and provideConfig fetch a ConfigSource from
 * the provider on each call and return a new ResultConfig; newInstance builds one from a given
 * source.
 */
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk.config.ConfigSource;
import com.cyvaren.mobile.sdk.di.Factory;

import javax.inject.Provider;

public final class ResultConfigFactory implements Factory {
	private final Provider<ConfigSource> configProvider;

	public ResultConfigFactory(Provider<ConfigSource> configProvider) {
		this.configProvider = configProvider;
	}

	@Override
	public Object get() {
		return provideConfig();
	}

	public ResultConfig provideConfig() {
		return newInstance(configProvider.get());
	}

	public static ResultConfigFactory create(Provider<ConfigSource> configProvider) {
		return new ResultConfigFactory(configProvider);
	}

	public static ResultConfig newInstance(ConfigSource configStore) {
		return new ResultConfig(configStore);
	}
}

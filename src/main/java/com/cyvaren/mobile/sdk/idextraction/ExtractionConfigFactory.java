/*
 * Dependency-injection factory for ExtractionConfig. Every get or provideConfig call fetches a
 * ConfigSource from the provider and wraps it in a new ExtractionConfig; create stores a provider,
 * and newInstance skips the provider entirely.
 */
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk.config.ConfigSource;
import com.cyvaren.mobile.sdk.di.Factory;

import javax.inject.Provider;

public final class ExtractionConfigFactory implements Factory {
	private final Provider<ConfigSource> configProvider;

	public ExtractionConfigFactory(Provider<ConfigSource> configProvider) {
		this.configProvider = configProvider;
	}

	@Override
	public Object get() {
		return provideConfig();
	}

	public ExtractionConfig provideConfig() {
		return newInstance(configProvider.get());
	}

	public static ExtractionConfigFactory create(Provider<ConfigSource> configProvider) {
		return new ExtractionConfigFactory(configProvider);
	}

	public static ExtractionConfig newInstance(ConfigSource configStore) {
		return new ExtractionConfig(configStore);
	}
}

/*
 * Dependency-injection factory for ScanConfig. Every get or provideConfig call asks the provider
 * for a ConfigSource and wraps it in a new ScanConfig; newInstance builds one without a provider.
 */
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk.config.ConfigSource;
import com.cyvaren.mobile.sdk.di.Factory;

import javax.inject.Provider;

public final class ScanConfigFactory implements Factory {
	private final Provider<ConfigSource> configProvider;

	public ScanConfigFactory(Provider<ConfigSource> configProvider) {
		this.configProvider = configProvider;
	}

	@Override
	public Object get() {
		return provideConfig();
	}

	public ScanConfig provideConfig() {
		return newInstance(configProvider.get());
	}

	public static ScanConfigFactory create(Provider<ConfigSource> configProvider) {
		return new ScanConfigFactory(configProvider);
	}

	public static ScanConfig newInstance(ConfigSource configStore) {
		return new ScanConfig(configStore);
	}
}

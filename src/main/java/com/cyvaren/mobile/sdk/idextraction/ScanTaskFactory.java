/*
 * Dependency-injection factory for ScanTask. Each get or provideTask call fetches a ScanTask.Host
 * from the provider and builds a new task; newInstance takes a host directly.
 */
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk.di.Factory;

import javax.inject.Provider;

public final class ScanTaskFactory implements Factory {
	private final Provider<ScanTask.Host> taskProvider;

	public ScanTaskFactory(Provider<ScanTask.Host> taskProvider) {
		this.taskProvider = taskProvider;
	}

	@Override
	public Object get() {
		return provideTask();
	}

	public ScanTask provideTask() {
		return newInstance(taskProvider.get());
	}

	public static ScanTaskFactory create(Provider<ScanTask.Host> taskProvider) {
		return new ScanTaskFactory(taskProvider);
	}

	public static ScanTask newInstance(ScanTask.Host host) {
		return new ScanTask(host);
	}
}

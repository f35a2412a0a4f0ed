package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk.di.Factory;

import javax.inject.Provider;

/**
 * Dependency-injection factory for SubTask. Each get or provideTask call fetches a SubTask.Host
 * from the provider and builds a new task; newInstance takes a host directly.
 */
public final class SubTaskFactory implements Factory {
	private final Provider<SubTask.Host> taskProvider;

	public SubTaskFactory(Provider<SubTask.Host> taskProvider) {
		this.taskProvider = taskProvider;
	}

	@Override
	public Object get() {
		return provideTask();
	}

	public SubTask provideTask() {
		return newInstance(taskProvider.get());
	}

	public static SubTaskFactory create(Provider<SubTask.Host> taskProvider) {
		return new SubTaskFactory(taskProvider);
	}

	public static SubTask newInstance(SubTask.Host host) {
		return new SubTask(host);
	}
}

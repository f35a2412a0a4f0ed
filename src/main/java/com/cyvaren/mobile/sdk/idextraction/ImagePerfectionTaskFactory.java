/*
 * Dependency-injection factory for ImagePerfectionTask, which needs a PerfectionHost, an
 * ImagePerfector and an ImageProcessor. providePerfectionTask, reached through get, fetches all
 * three from their providers on every call and builds a new task, so no task is shared between
 * calls. create only stores the providers, and newInstance builds a task from dependencies already
 * in hand.
 */
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk._internal.ImageProcessor;
import com.cyvaren.mobile.sdk._internal.extraction.id.ImagePerfector;
import com.cyvaren.mobile.sdk.di.Factory;

import javax.inject.Provider;

public final class ImagePerfectionTaskFactory implements Factory {
	private final Provider<ImagePerfectionTask.PerfectionHost> hostProvider;
	private final Provider<ImagePerfector> perfectorProvider;
	private final Provider<ImageProcessor> imageProcessorProvider;

	public ImagePerfectionTaskFactory(Provider<ImagePerfectionTask.PerfectionHost> hostProvider,
			Provider<ImagePerfector> perfectorProvider,
			Provider<ImageProcessor> imageProcessorProvider) {
		this.hostProvider = hostProvider;
		this.perfectorProvider = perfectorProvider;
		this.imageProcessorProvider = imageProcessorProvider;
	}

	@Override
	public Object get() {
		return providePerfectionTask();
	}

	public ImagePerfectionTask providePerfectionTask() {
		// The providers are queried in constructor order: host, then perfector, then image
		// processor.
		return newInstance(hostProvider.get(), perfectorProvider.get(), imageProcessorProvider.get());
	}

	public static ImagePerfectionTaskFactory create(Provider<ImagePerfectionTask.PerfectionHost> hostProvider,
			Provider<ImagePerfector> perfectorProvider,
			Provider<ImageProcessor> imageProcessorProvider) {
		return new ImagePerfectionTaskFactory(hostProvider, perfectorProvider, imageProcessorProvider);
	}

	public static ImagePerfectionTask newInstance(ImagePerfectionTask.PerfectionHost host, ImagePerfector perfector,
			ImageProcessor imageProcessor) {
		return new ImagePerfectionTask(host, perfector, imageProcessor);
	}
}

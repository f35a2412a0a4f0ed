/*
 * Prepares the shown and processed images of a request's ImageData, either by restoring the
 * original or by applying the host's perfection profile. process runs the work and then calls
 * onPerfectionError, passing null when nothing threw, so one call tells the host about both
 * success and failure. The processed form of the original is built once and cached on the
 * ImageData.
 */
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.kmc.ken.engines.data.ImagePerfectionProfile;
import com.cyvaren.kmc.kut.utilities.error.KmcRuntimeException;
import com.cyvaren.mobile.sdk._internal.ImageProcessor;
import com.cyvaren.mobile.sdk._internal.extraction.id.ImagePerfector;
import com.cyvaren.mobile.sdk.image.ImageData;
import com.cyvaren.mobile.sdk.pipeline.ExtractionRequest;

import javax.inject.Inject;

public class ImagePerfectionTask extends CancellableTask {
	public interface PerfectionHost {
		boolean shouldUseOriginal(ExtractionRequest request);

		ImageData getImageData(ExtractionRequest request);

		void onPerfectionError(ExtractionRequest request, Exception error);

		ImagePerfectionProfile getPerfectionProfile(ExtractionRequest request);
	}

	private final PerfectionHost    host;
	private final ImagePerfector    perfector;
	private final ImageProcessor imageProcessor;

	@Inject
	public ImagePerfectionTask(PerfectionHost host, ImagePerfector perfector,
			ImageProcessor imageProcessor) {
		this.host = host;
		this.perfector = perfector;
		this.imageProcessor = imageProcessor;
	}

	@Override
	public void process(ExtractionRequest request) {
		Exception error = null;
		try {
			runPerfection(request);
		} catch (Exception e) {
			error = e;
		}
		host.onPerfectionError(request, error);
	}

	private void runPerfection(ExtractionRequest request) {
		ImageData data = host.getImageData(request);
		boolean useOriginal = host.shouldUseOriginal(request);
		// Nothing changes when the data or its original image is missing, but the host is still
		// called with a null error.
		boolean shouldProcess = data != null && data.originalImage != null;

		if (shouldProcess) {
			// Built only when absent, so later passes reuse it; if building failed it stays null
			// and is tried again next time.
			if (data.originalProcessedImage == null) {
				data.originalProcessedImage = buildPerfectedImage(data.originalImage);
			}

			if (useOriginal) {
				useOriginalImage(data);
			} else {
				applyPerfectionProfile(request, data);
			}
		}
	}

	private void useOriginalImage(ImageData data) {
		data.image = data.originalImage;
		data.processedImage = data.originalProcessedImage;
	}

	private void applyPerfectionProfile(ExtractionRequest request, ImageData data) {
		ImagePerfectionProfile profile = host.getPerfectionProfile(request);

		// A null profile leaves image and processedImage as they were.
		if (profile != null) {
			data.image = perfector.perfect(profile, data.originalImage);
			data.processedImage = buildPerfectedImage(data.image);
		}
	}

	/**
	 * Returns null when the processor throws KmcRuntimeException, so processedImage can be null
	 * while image is set. Other exceptions reach process and are reported to the host.
	 */
	private ImageProcessor.ProcessedImage buildPerfectedImage(Image image) {
		ImageProcessor.ProcessedImage processedImage = null;
		try {
			processedImage = imageProcessor.process(image);
		} catch (KmcRuntimeException e) {
			// Ignore if failed to build it
		}

		return processedImage;
	}
}

/*
 * Runs recognition on a request's image and passes the fields, image field and error to the
 * RecognitionHost, then flags on the request whether an MRZ or a barcode was found. process checks
 * the host's skip flag and the image, then calls the IdRecognizer with the preview flag. It blocks
 * until the continuation has stored the result and the error in two TaskCompleters.
 */
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdRecognizer;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.extract.id.ImageField;
import com.cyvaren.mobile.sdk.pipeline.ExtractionRequest;
import com.cyvaren.mobile.sdk.result.ExtractionResult;
import com.cyvaren.mobile.sdk.tasks.Continuation;
import com.cyvaren.mobile.sdk.tasks.Task2;
import com.cyvaren.mobile.sdk.tasks.TaskCompleter;

import java.util.List;

public class FieldRecognitionTask extends CancellableTask {
	public interface RecognitionHost {
		boolean shouldSkip(ExtractionRequest request);

		Image getImage(ExtractionRequest request);

		boolean isPreview(ExtractionRequest request);

		void onRecognitionComplete(ExtractionRequest request, List<DataField> dataFields,
				ImageField imageField, Exception exception);
	}

	private final IdRecognizer recognizer;
	private final RecognitionHost      host;

	public FieldRecognitionTask(IdRecognizer recognizer, RecognitionHost host) {
		this.recognizer = recognizer;
		this.host = host;
	}

	@Override
	public void process(ExtractionRequest request) {
		// Skipped requests, and those without an image or without a bitmap, return before the host
		// is called back.
		if (host.shouldSkip(request)) {
			return;
		}

		Image image = host.getImage(request);
		if (!hasImage(image)) {
			return;
		}

		boolean isPreview = host.isPreview(request);
		TaskCompleter<ExtractionResult> resultCompleter = new TaskCompleter<>();
		TaskCompleter<Exception> errorCompleter = new TaskCompleter<>();

		recognize(image, isPreview, resultCompleter, errorCompleter);

		ExtractionResult result = resultCompleter.get();
		// A failed or interrupted recognition has no result; its error alone goes to the host.
		if (result == null) {
			host.onRecognitionComplete(request, null, null, errorCompleter.get());
			return;
		}
		// A task error takes precedence over the exception carried inside the result; the result's
		// own exception is passed on only when the task reports none.
		Exception exception = errorCompleter.get() != null ? errorCompleter.get() : result.getException();
		host.onRecognitionComplete(request, result.getFields(), result.getImageField(), exception);

		// This runs after the host callback, so the host sees the request before these flags are
		// set. Flags are only ever set to true here, never cleared.
		applyDataFlags(request, result.getExtractedItems());
	}

	private void applyDataFlags(ExtractionRequest request, List<ExtractionResult.ExtractionItem>
		extracted) {
		if (extracted != null) {
			if (extracted.contains(ExtractionResult.ExtractionItem.MRZ)) {
				request.setMrzFound(true);
			}
			if (extracted.contains(ExtractionResult.ExtractionItem.BARCODE)) {
				request.setBarcodeFound(true);
			}
		}
	}

	private boolean hasImage(Image image) {
		return image != null && image.getImageBitmap() != null;
	}

	private void recognize(Image image, boolean isPreview, final TaskCompleter<ExtractionResult>
		resultCompleter, final TaskCompleter<Exception> errorCompleter) {
		try {
			// Blocking on waitForCompletion guarantees both completers are filled before process
			// reads them; an interruption is recorded as the error instead.
			recognizer.recognize(image, isPreview).continueWith(new Continuation<ExtractionResult, Void>() {
				@Override
				public Void then(Task2<ExtractionResult> task) throws Exception {
					resultCompleter.set(task.getResult());
					errorCompleter.set(task.getError());
					return null;
				}
			}).waitForCompletion();
		} catch (InterruptedException e) {
			errorCompleter.set(e);
		}
	}
}

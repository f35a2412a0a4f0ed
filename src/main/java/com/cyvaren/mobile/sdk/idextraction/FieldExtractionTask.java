/*
 * Runs field extraction for one request synchronously and hands the fields and the error to the
 * ExtractionHost. process reads the image, class id and project name from the host and starts the
 * IdDataExtractor. It then blocks until the continuation has filled two TaskCompleters, and
 * reports both in a single onExtractionComplete call.
 */
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk._internal.extraction.id.IdDataExtractor;
import com.cyvaren.mobile.sdk.extract.id.DataField;
import com.cyvaren.mobile.sdk.pipeline.ExtractionRequest;
import com.cyvaren.mobile.sdk.tasks.Continuation;
import com.cyvaren.mobile.sdk.tasks.Task2;
import com.cyvaren.mobile.sdk.tasks.TaskCompleter;

import java.util.List;

import javax.inject.Inject;

public class FieldExtractionTask extends CancellableTask {
	public interface ExtractionHost {
		Image getImage(ExtractionRequest request);

		String getClassId(ExtractionRequest request);

		String getProjectName(ExtractionRequest request);

		void onExtractionComplete(ExtractionRequest request, List<DataField> dataFields, Exception exception);
	}

	private final IdDataExtractor extractor;
	private final ExtractionHost host;

	@Inject
	public FieldExtractionTask(IdDataExtractor extractor, ExtractionHost host) {
		this.extractor = extractor;
		this.host = host;
	}

	@Override
	public void process(final ExtractionRequest request) {
		Image image = host.getImage(request);
		final String classId = host.getClassId(request);
		final String projectName = host.getProjectName(request);
		// Without an image or a project name the host is never called back. classId is not checked
		// and is passed on even when null.
		if (image == null || projectName == null) {
			return;
		}

		TaskCompleter<List<DataField>> fieldsCompleter = new TaskCompleter<>();
		final TaskCompleter<Exception> errorCompleter = new TaskCompleter<>();

		extractFields(image, classId, projectName, fieldsCompleter, errorCompleter);

		host.onExtractionComplete(request, fieldsCompleter.get(), errorCompleter.get());
	}

	private void extractFields(Image image, String classId, String projectName, final TaskCompleter<
		List<DataField>
		> fieldsCompleter, final TaskCompleter<Exception> errorCompleter) {
		try {
			// waitForCompletion blocks this thread until the continuation has run, which is what
			// lets process read the completers as soon as this method returns.
			extractor.extractFields(classId, projectName, image).continueWith(new Continuation<List<DataField>, Void>() {
				@Override
				public Void then(Task2<List<DataField>> task) throws Exception {
					fieldsCompleter.set(task.getResult());
					// Two specific engine error messages are replaced by one generic
					// RuntimeException. Any other error, or null on success, is passed through as
					// is.
					if (task.getError() != null && task.getError().getMessage() != null && (task.getError().getMessage()
						.equals("VRS error: " +
						"VEVRS_IP_BAD_WIDTH_HEIGHT_ERROR") || task.getError().getMessage().equals("VRS error: " +
						"VEVRS_METADATA_OVERFLOW"))) {
						errorCompleter.set(new RuntimeException("Invalid Image or failed to extract fields"));
					} else {
						errorCompleter.set(task.getError());
					}
					return null;
				}
			}).waitForCompletion();
		} catch (InterruptedException e) {
			// An interrupted wait is reported to the host as the error.
			errorCompleter.set(e);
		}
	}
}

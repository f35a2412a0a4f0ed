/*
 * Base for pipeline tasks: dispatch skips process when cancellation was already requested, treats
 * a null token as no cancellation, and otherwise casts the token to an ExtractionRequest.
 */
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk.pipeline.ExtractionRequest;
import com.cyvaren.mobile.sdk.pipeline.TaskRunner;
import com.cyvaren.mobile.sdk.tasks.CancellationToken;

abstract class CancellableTask implements TaskRunner {
	public abstract void process(ExtractionRequest request);

	@Override
	public void dispatch(Object token, CancellationToken cancelToken) {
		if (cancelToken != null && cancelToken.isCancellationRequested()) {
			return;
		}
		process((ExtractionRequest) token);
	}
}

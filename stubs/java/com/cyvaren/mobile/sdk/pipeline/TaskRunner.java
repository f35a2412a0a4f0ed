// Stand-in for the SDK's extraction step type (not available here): runs one step of a request.
package com.cyvaren.mobile.sdk.pipeline;

import com.cyvaren.mobile.sdk.tasks.CancellationToken;

public interface TaskRunner extends com.cyvaren.mobile.sdk.tasks.TaskRunner {
    void dispatch(Object request, CancellationToken token);
}

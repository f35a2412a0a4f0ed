// Stand-in for the SDK's task runner type (not available here); pipeline.TaskRunner is one.
package com.cyvaren.mobile.sdk.tasks;

public interface TaskRunner {
}

// Stand-in for the SDK's TaskExecutor, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.execution;

public class TaskExecutor {
}

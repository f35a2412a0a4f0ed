// Stand-in for the SDK's TaskRunner, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.flow;

public interface TaskRunner {
}

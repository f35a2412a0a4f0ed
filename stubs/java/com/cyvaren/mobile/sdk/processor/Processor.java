// Stand-in for the SDK's Processor, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.processor;

public interface Processor {
}

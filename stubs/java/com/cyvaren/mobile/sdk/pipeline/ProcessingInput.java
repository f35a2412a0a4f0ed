// Stand-in for the SDK's ProcessingInput, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.pipeline;

public class ProcessingInput {
}

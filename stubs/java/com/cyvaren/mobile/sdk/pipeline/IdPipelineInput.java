// Stand-in for the SDK's IdPipelineInput, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.pipeline;

public class IdPipelineInput {
}

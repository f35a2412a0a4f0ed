// Stand-in for the SDK's EngineExtractor, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.engine;

public class EngineExtractor {
}

// Stand-in for the SDK's EngineClassifier, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.engine;

public class EngineClassifier {
}

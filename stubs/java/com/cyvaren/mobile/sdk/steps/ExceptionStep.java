// Stand-in for the SDK's ExceptionStep, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.steps;

public class ExceptionStep {
}

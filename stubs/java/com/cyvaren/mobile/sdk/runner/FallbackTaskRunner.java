// Stand-in for the SDK's FallbackTaskRunner, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.runner;

public class FallbackTaskRunner {
}

// Stand-in for the SDK's ExtractionOptions, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.options;

public class ExtractionOptions {
}

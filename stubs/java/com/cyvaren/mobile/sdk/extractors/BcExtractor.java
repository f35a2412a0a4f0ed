// Stand-in for the SDK's BcExtractor, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.extractors;

public class BcExtractor {
}

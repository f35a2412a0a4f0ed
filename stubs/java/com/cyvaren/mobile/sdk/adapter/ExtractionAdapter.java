// Stand-in for the SDK's ExtractionAdapter, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.adapter;

public interface ExtractionAdapter {
}

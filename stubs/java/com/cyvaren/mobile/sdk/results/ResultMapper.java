// Stand-in for the SDK's ResultMapper, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.results;

public interface ResultMapper {
}

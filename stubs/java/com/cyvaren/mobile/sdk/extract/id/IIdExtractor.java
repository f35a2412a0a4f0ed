// Stand-in for the SDK's IIdExtractor, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.extract.id;

public interface IIdExtractor {
}

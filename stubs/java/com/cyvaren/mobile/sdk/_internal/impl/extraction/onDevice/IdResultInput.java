// Stand-in for the SDK's IdResultInput, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk._internal.impl.extraction.onDevice;

public class IdResultInput {
}

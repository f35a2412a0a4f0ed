// Stand-in for the SDK's Reader, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.barcode;

public interface Reader {
}

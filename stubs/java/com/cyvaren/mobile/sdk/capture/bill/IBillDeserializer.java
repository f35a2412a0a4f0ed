// Stand-in for the SDK's IBillDeserializer, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.capture.bill;

public interface IBillDeserializer {
}

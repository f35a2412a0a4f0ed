// Stand-in for the SDK's IPassportDeserializer, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.capture.passport;

public interface IPassportDeserializer {
}

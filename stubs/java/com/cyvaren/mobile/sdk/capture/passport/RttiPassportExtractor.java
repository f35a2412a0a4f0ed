// Stand-in for the SDK's RttiPassportExtractor, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.capture.passport;

public class RttiPassportExtractor implements IPassportDeserializer {
}

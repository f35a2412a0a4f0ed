// Stand-in for the SDK's TextRecognizer, a type its injection wiring names; no member of it is called.
package com.cyvaren.mobile.sdk.recognition;

public class TextRecognizer {
}

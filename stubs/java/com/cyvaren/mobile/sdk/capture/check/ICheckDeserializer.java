// Stand-in for the SDK's reader of a check extraction server's answer.
package com.cyvaren.mobile.sdk.capture.check;

public interface ICheckDeserializer {
    CheckExtractorResponse deserialize(String response);
}

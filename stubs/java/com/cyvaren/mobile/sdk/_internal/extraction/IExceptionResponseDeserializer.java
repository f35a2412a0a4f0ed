// Stand-in for the SDK's reader of an extraction server's error answer, {"error": "..."}.
package com.cyvaren.mobile.sdk._internal.extraction;

import com.google.gson.JsonParser;

public interface IExceptionResponseDeserializer {
    default Exception deserialize(String response) {
        return new IllegalStateException(JsonParser.parseString(response).getAsJsonObject().get("error").getAsString());
    }
}

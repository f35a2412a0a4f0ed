// Stand-in for the SDK's reader of an extraction server's answer, {"fields": {"name": "value", ...}}.
package com.cyvaren.mobile.sdk._internal.extraction;

import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

public interface IJsonExactionHelper {
    @SuppressWarnings("unchecked")
    default Map<String, String> fields(String response) {
        return new Gson().fromJson(JsonParser.parseString(response).getAsJsonObject().get("fields"), LinkedHashMap.class);
    }
}

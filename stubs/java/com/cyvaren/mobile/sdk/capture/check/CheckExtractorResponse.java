// Stand-in for the SDK's answer of a check extraction: the fields the server read.
package com.cyvaren.mobile.sdk.capture.check;

import java.util.Map;

public class CheckExtractorResponse {
    public final Map<String, String> fields;

    public CheckExtractorResponse(Map<String, String> fields) {
        this.fields = fields;
    }

    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            text.append(field.getKey()).append(": ").append(field.getValue()).append('\n');
        }
        return text.toString();
    }
}

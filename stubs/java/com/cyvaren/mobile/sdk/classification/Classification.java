// Stand-in for the SDK's classification type (not available here): a class id with its confidence.
package com.cyvaren.mobile.sdk.classification;

public interface Classification {
    String getClassId();

    float getConfidence();
}

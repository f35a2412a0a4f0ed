// Stand-in for the SDK's ID extraction part Matcher (not available here): holds what it is built from.
package com.cyvaren.mobile.sdk.idextraction;

import com.cyvaren.mobile.sdk.sources.ClassifierSource;
import com.cyvaren.mobile.sdk.sources.ExtractorSource;

public class Matcher {
    private final ClassifierSource classifierSource;
    private final ExtractorSource extractorSource;

    public Matcher(ClassifierSource classifierSource, ExtractorSource extractorSource) {
        this.classifierSource = classifierSource;
        this.extractorSource = extractorSource;
    }
}

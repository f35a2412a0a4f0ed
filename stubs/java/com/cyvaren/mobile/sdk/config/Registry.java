// Stand-in for the SDK's classifier registry (not available here): a classifier is named by the
// variant part of its class id.
package com.cyvaren.mobile.sdk.config;

import com.cyvaren.mobile.sdk.extract.ClassIdParser;

public class Registry {
    public Classifier getClassifier(String classId) {
        return new Classifier(new ClassIdParser().parse(classId).getVariantName());
    }

    public static class Classifier {
        private final String name;

        Classifier(String name) {
            this.name = name;
        }

        public String getName() {
            return name;
        }
    }
}

// Stand-in for the SDK's name comparison type (not available here): the edit distance of two names.
package com.cyvaren.mobile.sdk._internal.extraction.id;

public interface NameSimilarity {
    double distance(String s1, String s2);
}

// Stand-in for the recognition engine's MRZ reader type (not available here).
package com.cyvaren.android.abc.quickextractor;

public class MrzExtractor {
}

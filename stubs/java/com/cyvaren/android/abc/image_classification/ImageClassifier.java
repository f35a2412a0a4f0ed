// Stand-in for the recognition engine's image classifier type (not available here).
package com.cyvaren.android.abc.image_classification;

public class ImageClassifier {
}

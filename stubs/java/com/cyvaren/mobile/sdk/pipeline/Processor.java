// Stand-in for the SDK's Processor: keeps what its module builds it from.
package com.cyvaren.mobile.sdk.pipeline;

import com.cyvaren.mobile.sdk.analysis.ImageAnalyzer;
import com.cyvaren.mobile.sdk.enhancement.ImageEnhancer;

public class Processor {
    public final ImageAnalyzer analyzer;
    public final ImageEnhancer enhancer;

    public Processor(ImageAnalyzer analyzer, ImageEnhancer enhancer) {
        this.analyzer = analyzer;
        this.enhancer = enhancer;
    }
}

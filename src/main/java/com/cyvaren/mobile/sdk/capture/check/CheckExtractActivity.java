/*
 * Runs check extraction: onCreate injects the CheckExtractor, reads the CheckParameters and
 * registers the extractor with the base activity, and extract() then chooses a one- or two-image
 * call.
 */
package com.cyvaren.mobile.sdk.capture.check;

import android.os.Bundle;

import com.cyvaren.kmc.ken.engines.data.CheckSide;
import com.cyvaren.kmc.ken.engines.data.Image;
import com.cyvaren.mobile.sdk._internal.dagger.Injector;
import com.cyvaren.mobile.sdk.capture.ExtractActivity;

import javax.inject.Inject;

public class CheckExtractActivity extends ExtractActivity<CheckExtractorResponse> {

    @Inject
    CheckExtractor extractor;

    private CheckParameters parameters;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Injection precedes super.onCreate so injected fields are set before the base activity's
        // setup runs.
        Injector.getInjector(this).inject(this);
        super.onCreate(savedInstanceState);
        parameters = (CheckParameters) getParameters(savedInstanceState);
        extractor.setParameters(parameters);
        setExtract(extractor);
    }

    @Override
    protected void extract(Image sourceImage) {
        if (parameters != null && parameters.reverseSideCheck != null) {
            // When a reverse side is stored, the current image goes first only if side is FRONT; a
            // null side fails equals and puts the stored image first.
            if (CheckSide.FRONT.equals(parameters.side)) {
                extractor.extract(sourceImage, getImageByBitmapId(parameters.reverseSideCheck.processedImageId));
            } else {
                extractor.extract(getImageByBitmapId(parameters.reverseSideCheck.processedImageId), sourceImage);
            }
        } else {
            extractor.extract(sourceImage);
        }
    }
}
